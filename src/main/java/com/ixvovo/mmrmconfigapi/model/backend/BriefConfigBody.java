package com.ixvovo.mmrmconfigapi.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/**
 * Request for the values of the named app settings (such as "ec_url"). Sent without a member token.
 */
public class BriefConfigBody extends BaseParameterBody<BriefConfigBody.Params> {

    public BriefConfigBody(List<String> configKeys) {
        Params params = new Params();
        params.config_keys = configKeys;
        setRequestParameter(params);
    }

    public static class Params {
        private List<String> config_keys;
    }
}
