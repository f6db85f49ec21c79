package com.ixvovo.mmrmtappay.model.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixvovo.mmrmbase.model.BaseRelayBody;

import android.text.TextUtils;

/**
 * A wallet request relayed to the card payment system: the request body, with the member's payment
 * password added to it when one is given. A null member access token sends the signed-in member's.
 */
public abstract class TapPayRelayBody<T> extends BaseRelayBody<JsonObject> {
    /** Read through getMemberAccessToken only; transient, so the JSON form has the base's one field of this name. */
    private final transient String memberAccessToken;

    public TapPayRelayBody(T requestBody, String paymentPassword, String memberAccessToken, String deviceId) {
        super(payload(requestBody, paymentPassword, deviceId));
        this.memberAccessToken = memberAccessToken;
    }

    private static JsonObject payload(Object requestBody, String paymentPassword, String deviceId) {
        JsonObject payload = new Gson().toJsonTree(requestBody).getAsJsonObject();
        if (!TextUtils.isEmpty(paymentPassword)) {
            payload.addProperty("payment_password", paymentPassword);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            payload.addProperty("device_id", deviceId);
        }
        return payload;
    }

    @Override
    public String getMemberAccessToken() {
        return memberAccessToken == null ? super.getMemberAccessToken() : memberAccessToken;
    }
}
