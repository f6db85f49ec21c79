/*
 * Builds the request body for a shop menu. Params carries the estimated time, service type, store
 * and brand, and the constructor hands it to the base class as the request parameter. The getters
 * return what was set; an unset brand or store reads as 0.
 */
package com.ixvovo.mmrmshopapi.model.shop;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import util.PriceUtil;

import java.util.Calendar;

public class GetShopMenuBody extends BaseParameterBody<GetShopMenuBody.Params> {

    public GetShopMenuBody(Params params) {
        setRequestParameter(params);
    }

    @Override
    public String getMemberAccessToken() {
        return null;
    }

    public static class Params {
        private String estimated_datetime;
        private String type;
        private int store_id;
        private int brand_id;

        public Params(){
        }

        public int getBrand_id() {
            return brand_id;
        }

        public int getStore_id() {
            return store_id;
        }

        /**
         * Gives back an empty string rather than null when no type was ever set.
         */
        public String getType() {
            return (type == null)
                    ? ""
                    : type;
        }

        public void setBrand_id(int brand_id) {
            this.brand_id = brand_id;
        }

        /**
         * Formats the calendar's time with the date format PriceUtil returns for this context. The
         * same field is also set by setEstimated_datetime, so the last call wins.
         */
        public void setEstimatedDatetimeCalendar(Context context, Calendar calendar) {
            this.estimated_datetime = PriceUtil.getDateFormat(context).format(calendar.getTime());
        }

        public void setEstimated_datetime(String estimated_datetime) {
            this.estimated_datetime = estimated_datetime;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        /**
         * The annotation does not check the value at runtime. A null stored here shows up as an
         * empty string from getType.
         */
        public void setType(@StoreServiceType.StoreServiceTypeDef String type) {
            this.type = type;
        }

    }

}
