/*
 * Declares the Retrofit calls for binding, deleting and listing cards, fetching pay codes and pay
 * history, and checking pay status. All six post a signed body to the same relay/send_payload
 * path, so the path does not tell the operations apart. The methods differ only in the response
 * type that Retrofit uses to parse the reply.
 */
package com.ixvovo.mmrmtappay.network;

import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmtappay.model.backend.TapPayBindCardResponse;
import com.ixvovo.mmrmtappay.model.backend.TapPayDeleteCardResponse;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetCardListResponse;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetCardPayCodeResponse;
import com.ixvovo.mmrmtappay.model.backend.TapPayGetPayStatusResponse;
import com.ixvovo.mmrmtappay.model.backend.TapPaytGetCardPayHistoryResponse;

import reactive.ApiObservable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TapPayQuery {

    /**
     * The path is relative, so Retrofit resolves it against the base URL of the builder that
     * TapPayAPI uses to create this interface.
     */
    @POST("relay/send_payload")
    ApiObservable<TapPayBindCardResponse> bindCard(@Body GeneralSignBody body);

    @POST("relay/send_payload")
    ApiObservable<TapPayDeleteCardResponse> deleteCard(@Body GeneralSignBody body);

    @POST("relay/send_payload")
    ApiObservable<TapPayGetCardListResponse> getCardList(@Body GeneralSignBody body);

    @POST("relay/send_payload")
    ApiObservable<TapPayGetCardPayCodeResponse> getCardPayCode(@Body GeneralSignBody body);

    @POST("relay/send_payload")
    ApiObservable<TapPaytGetCardPayHistoryResponse> getCardPayHistory(@Body GeneralSignBody body);

    @POST("relay/send_payload")
    ApiObservable<TapPayGetPayStatusResponse> getPayStatus(@Body GeneralSignBody body);
}
