/*
 * Declares the brand POST routes for Retrofit, each returning an RxJava Observable of the parsed
 * response. The two search methods share one route and differ only in the response type the body
 * is read into.
 */
package com.ixvovo.mmrmbrand.network;

import com.ixvovo.mmrmbrand.model.backend.BrandInformationResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmnetwork.model.brand.SearchBrandResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Brand routes, relative to the server URL. Bodies are the GeneralSignBody that encrypt() builds.
 */
public interface BrandService {

    @POST("brand/brand_information")
    Observable<BrandInformationResponse> getBrandInformation(@Body GeneralSignBody body);

    @POST("brand/search_brand")
    Observable<BrandInformationResponse> searchBrand(@Body GeneralSignBody body);

    @POST("brand/search_brand")
    Observable<SearchBrandResponse> searchBrandIds(@Body GeneralSignBody body);
}
