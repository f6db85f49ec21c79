/*
 * Wraps the service check answer so that callers going through getData, getSystem_setting and
 * getAvailable_brands never meet null, since each missing level is replaced by a new empty object.
 */
package com.ixvovo.mmrmshopapi.model.setting;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** The shop's service check: the system setting and the brands that offer the shop. */
public class ServiceCheckResponse extends BaseResponse<ServiceCheckResponse.Results> {

    @Override
    public Results getData() {
        // A default Results has both fields null, so its getters then give an empty system
        // setting, whose is_enabled is false, and no brands.
        return null == results ? new Results() : results;
    }

    public static class Results {
        private ShopSystemSettingBean system_setting;
        private List<ShopBrandSettingBean> available_brands;

        public ShopSystemSettingBean getSystem_setting() {
            return null == system_setting ? new ShopSystemSettingBean() : system_setting;
        }

        public List<ShopBrandSettingBean> getAvailable_brands() {
            return null == available_brands ? new ArrayList<>() : available_brands;
        }
    }
}
