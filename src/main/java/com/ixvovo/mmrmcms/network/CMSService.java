package com.ixvovo.mmrmcms.network;

import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemResponse;
import com.ixvovo.mmrmcms.model.backend.CMSBookPageResponse;
import com.ixvovo.mmrmcms.model.backend.CMSBookResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;

import r6.l_2;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * CMS routes, relative to the server URL. Bodies are the GeneralSignBody that encrypt() builds.
 */
public interface CMSService {

    @POST("cms/search_list_item")
    l_2<CMSSearchListItemResponse> searchCMSListItem(@Body GeneralSignBody body);

    @POST("cms/book")
    l_2<CMSBookResponse> cmsBook(@Body GeneralSignBody body);

    @POST("cms/book_page")
    l_2<CMSBookPageResponse> cmsBookPage(@Body GeneralSignBody body);
}
