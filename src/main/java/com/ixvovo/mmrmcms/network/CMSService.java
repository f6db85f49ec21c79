package com.ixvovo.mmrmcms.network;

import com.ixvovo.mmrmbase.model.backend.cms.CMSSearchListItemResponse;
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
}
