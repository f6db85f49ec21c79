/*
 * Builds the request body for finding merchandise related to a list of merchandise ids. Callers
 * fill a Params object through its setters and pass it to the constructor, which hands it to the
 * base class as the request parameter.
 */
package com.ixvovo.mmrmshopapi.model.related;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import util.PriceUtil;

import java.util.Calendar;
import java.util.List;

public class SearchRelatedMerchandiseBody extends BaseParameterBody<SearchRelatedMerchandiseBody.Params> {

    public SearchRelatedMerchandiseBody(Params params) {
        setRequestParameter(params);
    }

    @Override
    public String getMemberAccessToken() {
        // Reports no member access token for this request.
        return null;
    }

    public static class Params {
        private List<Integer> merchandise_ids;
        private String estimated_datetime;
        private String type;
        private int store_id;

        /**
         * The caller's list is kept by reference, not copied, so later changes to it are still
         * present in the request.
         */
        public Params(List<Integer> merchandiseId) {
            this.merchandise_ids = merchandiseId;
        }

        /**
         * Formats the calendar's time with PriceUtil's context-based date format. It writes the
         * same field as setEstimated_datetime, so whichever setter runs last wins.
         */
        public void setEstimatedDatetimeCalendar(Context context, Calendar calendar) {
            this.estimated_datetime = PriceUtil.getDateFormat(context).format(calendar.getTime());
        }

        public void setEstimated_datetime(String estimated_datetime) {
            this.estimated_datetime = estimated_datetime;
        }

        public void setMerchandise_ids(List<Integer> merchandise_ids) {
            this.merchandise_ids = merchandise_ids;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
