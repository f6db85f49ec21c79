/*
 * Wraps a backend response whose results hold a config_info list of key-value pairs. getData and
 * isEmpty both read that list, and a missing list is returned as a new empty list rather than
 * null.
 */
package com.ixvovo.mmrmconfigapi.model.backend;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class BriefConfigResponse extends BaseResponse<BriefConfigResponse.Results> {

    public class Results {

        private List<KeyValueBean> config_info;

        public List<KeyValueBean> getConfig_info() {
            if(config_info == null) {
                return new ArrayList<>();
            }
            return config_info;
        }
    }

    public boolean isEmpty() {
        return results.getConfig_info().isEmpty();
    }

    @Override
    public List<KeyValueBean> getData() {
        return results.getConfig_info();
    }
}
