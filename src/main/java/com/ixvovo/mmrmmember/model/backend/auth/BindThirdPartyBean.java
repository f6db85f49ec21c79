package com.ixvovo.mmrmmember.model.backend.auth;

import java.util.Map;

/**
 * A third-party account (such as Facebook) to bind to the member on registration: its source and
 * the data that proves it.
 */
public class BindThirdPartyBean {
    private String source;
    private Map<String, String> verify_data;

    public void setSource(String source) {
        this.source = source;
    }

    public void setVerify_data(Map<String, String> verify_data) {
        this.verify_data = verify_data;
    }
}
