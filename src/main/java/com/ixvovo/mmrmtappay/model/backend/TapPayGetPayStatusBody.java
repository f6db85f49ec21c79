/*
 * Builds the pay-status request. RequestBody holds only the barcode, and TapPayRelayBody adds the
 * payment password and device id to the JSON payload when they are not empty.
 */
package com.ixvovo.mmrmtappay.model.backend;

/** Whether a card pay code was paid. */
public class TapPayGetPayStatusBody extends TapPayRelayBody<TapPayGetPayStatusBody.RequestBody> {

    public TapPayGetPayStatusBody(RequestBody requestBody, String paymentPassword, String memberAccessToken, String deviceId) {
        super(requestBody, paymentPassword, memberAccessToken, deviceId);
    }

    @Override
    public String getApiName() {
        return "/tappay/get_pay_status";
    }

    public static class RequestBody {
        private final String barcode;

        public RequestBody(String barcode) {
            this.barcode = barcode;
        }
    }
}
