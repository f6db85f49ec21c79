/*
 * Builds the merchandise search request body. Callers fill a Params object through its setters,
 * then pass it to the constructor, which registers it with the base class as the request
 * parameter.
 */
package com.ixvovo.mmrmshopapi.model.search;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import util.PriceUtil;

import java.util.Calendar;

public class SearchMerchandiseBody extends BaseParameterBody<SearchMerchandiseBody.Params> {

    public SearchMerchandiseBody(Params params){
        setRequestParameter(params);
    }

    @Override
    public String getMemberAccessToken() {
        return null;
    }

    public static class Params{
        private String estimated_datetime;
        private String search_string;
        /**
         * menu_id and store_id are primitives, so any that are never set stay at 0.
         */
        private int menu_id;
        private String type;
        private int store_id;

        public Params(){
        }

        /**
         * Turns the calendar's time into text using PriceUtil's date format for this context. It
         * shares its field with setEstimated_datetime, so the later call overwrites the earlier
         * one.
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

        public void setSearch_string(String search_string) {
            this.search_string = search_string;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        public void setType(String type) {
            this.type = type;
        }

    }

}
