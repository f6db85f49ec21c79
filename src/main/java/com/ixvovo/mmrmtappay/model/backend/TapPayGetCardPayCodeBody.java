/*
 * Builds the pay-code request for one card. RequestBody carries the card identifier, and
 * TapPayRelayBody adds the payment password and device id to the JSON payload, each only when it
 * is not empty.
 */
package com.ixvovo.mmrmtappay.model.backend;

/** A pay code for one bound card, given with the payment password. */
public class TapPayGetCardPayCodeBody extends TapPayRelayBody<TapPayGetCardPayCodeBody.RequestBody> {

    public TapPayGetCardPayCodeBody(RequestBody requestBody, String paymentPassword, String memberAccessToken, String deviceId) {
        super(requestBody, paymentPassword, memberAccessToken, deviceId);
    }

    @Override
    public String getApiName() {
        return "/tappay/get_card_pay_code";
    }

    public static class RequestBody {
        private final String card_identifier;

        public RequestBody(String cardIdentifier) {
            this.card_identifier = cardIdentifier;
        }
    }
}
