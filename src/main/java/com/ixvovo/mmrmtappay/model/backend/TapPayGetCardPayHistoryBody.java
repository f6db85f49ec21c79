/*
 * Builds the request for one page of a card's payments. RequestBody holds the card identifier and
 * the start offset, and TapPayRelayBody adds the payment password and device id when they are
 * given.
 */
package com.ixvovo.mmrmtappay.model.backend;

/** One page of a bound card's payments, from an offset. */
public class TapPayGetCardPayHistoryBody extends TapPayRelayBody<TapPayGetCardPayHistoryBody.RequestBody> {

    public TapPayGetCardPayHistoryBody(RequestBody requestBody, String paymentPassword, String memberAccessToken, String deviceId) {
        super(requestBody, paymentPassword, memberAccessToken, deviceId);
    }

    @Override
    public String getApiName() {
        return "/tappay/get_card_pay_history";
    }

    public static class RequestBody {
        private final String card_identifier;
        /**
         * The page starts here; the answer's next value is the offset to send for the following
         * page.
         */
        private final int offset;

        public RequestBody(String cardIdentifier, int offset) {
            this.card_identifier = cardIdentifier;
            this.offset = offset;
        }
    }
}
