/*
 * Declares the three payment endpoints as Retrofit POSTs. Each takes the encrypted, signed body
 * and returns an ApiObservable of its typed response, which PaymentAPI subscribes.
 */
package com.ixvovo.mmrmpayment.network;

import com.ixvovo.mmrmnetwork.model.base.GeneralSignBody;
import com.ixvovo.mmrmpayment.model.backend.PayAuthResponse;
import com.ixvovo.mmrmpayment.model.backend.PaymentInitResponse;
import com.ixvovo.mmrmpayment.model.backend.PaymentModifyResponse;

import reactive.ApiObservable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/** The payment calls: open a payment, change it, authorise it. */
public interface PaymentQuery {

    /**
     * The path is relative and is resolved against the base URL that PaymentAPI's Retrofit builder
     * sets.
     */
    @POST("payment/init")
    ApiObservable<PaymentInitResponse> init(@Body GeneralSignBody body);

    @POST("payment/modify")
    ApiObservable<PaymentModifyResponse> modify(@Body GeneralSignBody body);

    @POST("payment/pay_auth")
    ApiObservable<PayAuthResponse> payAuth(@Body GeneralSignBody body);
}
