/*
 * Declares the three CMS POST routes for Retrofit. Each route takes the signed body as its request
 * body and returns an RxJava Observable of that route's typed response, which CMSAPI subscribes
 * to.
 */
package com.ixvovo.mmrmcms.network;

import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemResponse;
import com.ixvovo.mmrmcms.model.backend.CMSBookPageResponse;
import com.ixvovo.mmrmcms.model.backend.CMSBookResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * CMS routes, relative to the server URL. Bodies are the GeneralSignBody that encrypt() builds.
 */
public interface CMSService {

    @POST("cms/search_list_item")
    Observable<CMSSearchListItemResponse> searchCMSListItem(@Body GeneralSignBody body);

    @POST("cms/book")
    Observable<CMSBookResponse> cmsBook(@Body GeneralSignBody body);

    @POST("cms/book_page")
    Observable<CMSBookPageResponse> cmsBookPage(@Body GeneralSignBody body);
}
