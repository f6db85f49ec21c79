package com.ixvovo.mmrmmember.model.local;

import java.util.HashMap;
import java.util.Map;

/**
 * The proof of a Facebook account: its access token, sent as verify data "facebook_token".
 */
public class FacebookVerifyData {
    private String facebookToken;

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    public Map<String, String> getVerifyDataMap() {
        Map<String, String> map = new HashMap<>();
        map.put("facebook_token", facebookToken);
        return map;
    }
}
