/*
 * Response to that check whose payload arrives as an encrypted string. getPayload decrypts it
 * through the base class and parses the JSON with Gson into Payload. Each call decrypts and parses
 * again, and an empty or missing payload string gives null.
 */
package com.pelmelia.app.model.backend;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvovo.mmrmbase.model.BaseRelayResponse;
import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class CheckThirdPartyCRMDataResponse extends BaseRelayResponse<CheckThirdPartyCRMDataResponse.Payload> {
    public static final String MEMBER_IS_NOT_EXIST = "MEMBER_IS_NOT_EXIST";

    @Override
    public Payload getPayload() {
        Payload payload = null;
        String cryptText = getResults().getPayload();
        if (!TextUtils.isEmpty(cryptText)) {
            String text = decrypt(cryptText);
            Gson gson = new Gson();
            payload = gson.fromJson(text, new TypeToken<Payload>() {
            }.getType());
        }

        return payload;
    }

    public class Payload {

        private List<ThirdPartyCRMData> third_party_crm_data;
        private BaseResponse<BaseRelayResponse.BaseRelayResults>.Rcrm rcrm;

        public BaseResponse<BaseRelayResponse.BaseRelayResults>.Rcrm getRcrm() {
            return rcrm;
        }

        /**
         * Never null: a missing list becomes a new empty list, so changes made to that list are
         * not kept.
         */
        public List<ThirdPartyCRMData> getThird_party_crm_data() {
            return null == third_party_crm_data ? new ArrayList<>() : third_party_crm_data;
        }
    }
}
