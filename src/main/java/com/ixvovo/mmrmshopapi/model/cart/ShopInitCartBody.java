/*
 * Builds the request body for initializing a cart. A Params object holds the brand, order type,
 * store, date and time, and optionally a delivery setting and distance. The constructor hands the
 * Params to the base body as its request parameter and also passes a member access token. The
 * getMemberAccessToken override in this class returns null whatever token was passed in.
 */
package com.ixvovo.mmrmshopapi.model.cart;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

public class ShopInitCartBody extends BaseParameterBody<ShopInitCartBody.Params> {

    public ShopInitCartBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    @Override
    public String getMemberAccessToken() {
        return null;
    }

    public static class Params {

        private int brand_id;
        private String type;
        private int store_id;
        private String date;
        private String time;
        private ShopDeliverySettingBean delivery_setting;
        private int delivery_distance;

        /**
         * With this constructor, delivery_setting stays null and delivery_distance stays 0; use
         * the longer constructor or the setters to supply them.
         */
        public Params(int brand_id, String type, int store_id, String date, String time) {
            this.brand_id = brand_id;
            this.type = type;
            this.store_id = store_id;
            this.date = date;
            this.time = time;
        }

        public Params(int brand_id, String type, int store_id, String date, String time, ShopDeliverySettingBean delivery_setting, int delivery_distance) {
            this.brand_id = brand_id;
            this.type = type;
            this.store_id = store_id;
            this.date = date;
            this.time = time;
            this.delivery_setting = delivery_setting;
            this.delivery_distance = delivery_distance;
        }

        /**
         * Params has setters but no getters, so after construction its fields can be changed but
         * not read back through this class.
         */
        public void setBrand_id(int brand_id) {
            this.brand_id = brand_id;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setDelivery_distance(int delivery_distance) {
            this.delivery_distance = delivery_distance;
        }

        public void setDelivery_setting(ShopDeliverySettingBean delivery_setting) {
            this.delivery_setting = delivery_setting;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
