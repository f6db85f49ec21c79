/*
 * Builds the bind-card request. RequestBody carries the prime, the card holder and the card type,
 * and TapPayRelayBody turns it into a JSON payload, adding the payment password and device id only
 * when they are not empty.
 */
package com.ixvovo.mmrmtappay.model.backend;

/** Binds a card by the token (prime) the payment SDK gave for it. */
public class TapPayBindCardBody extends TapPayRelayBody<TapPayBindCardBody.RequestBody> {

    public TapPayBindCardBody(RequestBody requestBody, String paymentPassword, String memberAccessToken, String deviceId) {
        super(requestBody, paymentPassword, memberAccessToken, deviceId);
    }

    @Override
    public String getApiName() {
        return "/tappay/bind_card";
    }

    /**
     * Nothing here reads these final fields; Gson reads them by name when the payload is built, so
     * card_type is the key sent for the cardType argument.
     */
    public static class RequestBody {
        private final String prime;
        private final Cardholder cardholder;
        private final String card_type;

        public RequestBody(String prime, Cardholder cardholder, String cardType) {
            this.prime = prime;
            this.cardholder = cardholder;
            this.card_type = cardType;
        }
    }
}
