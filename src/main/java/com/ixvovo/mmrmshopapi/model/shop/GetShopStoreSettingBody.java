/*
 * Builds the request body for a store setting query from a brand id and a service type string.
 */
package com.ixvovo.mmrmshopapi.model.shop;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

/** Asks the brand's stores, by date, that offer the service type. */
public class GetShopStoreSettingBody extends BaseParameterBody<GetShopStoreSettingBody.Params> {

    /**
     * The params object is handed over at construction. An unset brand_id stays 0 and an unset
     * type stays null.
     */
    public GetShopStoreSettingBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        private int brand_id;
        private String type;

        public void setBrand_id(int brand_id) {
            this.brand_id = brand_id;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
