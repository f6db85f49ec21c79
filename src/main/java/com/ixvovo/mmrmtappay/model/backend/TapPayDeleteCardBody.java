/*
 * Builds the unbind request. RequestBody holds only the card identifier, and TapPayRelayBody adds
 * the payment password and device id to the payload when they are given.
 */
package com.ixvovo.mmrmtappay.model.backend;

/** Unbinds one of the member's cards. */
public class TapPayDeleteCardBody extends TapPayRelayBody<TapPayDeleteCardBody.RequestBody> {

    public TapPayDeleteCardBody(RequestBody requestBody, String paymentPassword, String memberAccessToken, String deviceId) {
        super(requestBody, paymentPassword, memberAccessToken, deviceId);
    }

    @Override
    public String getApiName() {
        return "/tappay/delete_card";
    }

    public static class RequestBody {
        /**
         * Sent under the JSON key card_identifier.
         */
        private final String card_identifier;

        public RequestBody(String cardIdentifier) {
            this.card_identifier = cardIdentifier;
        }
    }
}
