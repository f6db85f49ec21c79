/*
 * Requests the card list with an empty RequestBody, so the JSON payload holds only what
 * TapPayRelayBody adds: the payment password and device id, when they are not empty.
 */
package com.ixvovo.mmrmtappay.model.backend;

/** The signed-in member's bound cards. */
public class TapPayGetCardListBody extends TapPayRelayBody<TapPayGetCardListBody.RequestBody> {

    public TapPayGetCardListBody(RequestBody requestBody, String paymentPassword, String memberAccessToken, String deviceId) {
        super(requestBody, paymentPassword, memberAccessToken, deviceId);
    }

    @Override
    public String getApiName() {
        return "/tappay/get_card_list";
    }

    public static class RequestBody {
    }
}
