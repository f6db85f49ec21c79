package com.ixvovo.mmrmconfigapi.network;

import com.ixvovo.mmrmconfigapi.model.backend.BriefConfigResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;

import r6.l_2;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Config routes, relative to the server URL. Bodies are the GeneralSignBody that encrypt() builds.
 */
public interface ConfigService {

    @POST("config/brief_config")
    l_2<BriefConfigResponse> getBriefConfig(@Body GeneralSignBody body);
}
