/*
 * Builds the request body for a shop's additional merchandise list. Params holds the estimated
 * time, menu, store and service type, and the constructor passes it to the base class as the
 * request parameter. The getters let callers read back the menu, store and type they set.
 */
package com.ixvovo.mmrmshopapi.model.shop;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import util.PriceUtil;

import java.util.Calendar;

public class GetShopAdditionalMerchandiseListBody extends BaseParameterBody<GetShopAdditionalMerchandiseListBody.Params> {

    public GetShopAdditionalMerchandiseListBody(Params params) {
        setRequestParameter(params);
    }

    @Override
    public String getMemberAccessToken() {
        return null;
    }

    public static class Params {
        private String estimated_datetime;
        private int menu_id;
        private int store_id;
        private String type;

        public Params(){
        }

        public int getMenu_id() {
            return menu_id;
        }

        public int getStore_id() {
            return store_id;
        }

        /**
         * Returns an empty string instead of null when no type was set, so callers can compare or
         * join it without a null check.
         */
        public String getType() {
            return (type == null)
                    ? ""
                    : type;
        }

        /**
         * Formats the calendar's time with PriceUtil's context-based date format. It overwrites
         * any string given to setEstimated_datetime, and the reverse is also true.
         */
        public void setEstimatedDatetimeCalendar(Context context, Calendar calendar) {
            this.estimated_datetime = PriceUtil.getDateFormat(context).format(calendar.getTime());
        }

        public void setEstimated_datetime(String estimated_datetime) {
            this.estimated_datetime = estimated_datetime;
        }

        public void setMenu_id(int menu_id) {
            this.menu_id = menu_id;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        /**
         * The setter itself stores any string, including null, whatever the annotation names.
         * getType then reports a null as an empty string.
         */
        public void setType(@StoreServiceType.StoreServiceTypeDef String type) {
            this.type = type;
        }

    }

}
