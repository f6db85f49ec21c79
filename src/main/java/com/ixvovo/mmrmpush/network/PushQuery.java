/*
 * Retrofit service interface with one POST call that sends a signed body to push/update_push_token
 * and returns an observable empty-result response.
 */
package com.ixvovo.mmrmpush.network;

import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;

import reactive.ApiObservable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PushQuery {
    //更新推播token
    @POST("push/update_push_token")
    ApiObservable<EmptyResultResponse> updatePushToken(@Body GeneralSignBody body);
}
