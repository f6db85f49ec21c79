package com.ixvovo.mmrmbrand.network;

import com.ixvovo.mmrmbrand.model.backend.BrandInformationResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmnetwork.model.brand.SearchBrandResponse;

import r6.l_2;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Brand routes, relative to the server URL. Bodies are the GeneralSignBody that encrypt() builds.
 */
public interface BrandService {

    @POST("brand/brand_information")
    l_2<BrandInformationResponse> getBrandInformation(@Body GeneralSignBody body);

    @POST("brand/search_brand")
    l_2<BrandInformationResponse> searchBrand(@Body GeneralSignBody body);

    @POST("brand/search_brand")
    l_2<SearchBrandResponse> searchBrandIds(@Body GeneralSignBody body);
}
