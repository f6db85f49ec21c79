package com.ixvovo.mmrmconfigapi.network;

import com.ixvovo.mmrmconfigapi.model.backend.BriefConfigResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Config routes, relative to the server URL. Bodies are the GeneralSignBody that encrypt() builds.
 */
public interface ConfigService {

    @POST("config/brief_config")
    Observable<BriefConfigResponse> getBriefConfig(@Body GeneralSignBody body);
}
