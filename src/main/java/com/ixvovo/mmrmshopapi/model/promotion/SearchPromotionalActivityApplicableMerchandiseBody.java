/*
 * Builds the request body for looking up merchandise applicable to a promotional activity. Params
 * carries the activity id, plus an optional type, store id and estimated datetime. The constructor
 * passes the Params to the base body as its request parameter. getMemberAccessToken is overridden
 * to return null.
 */
package com.ixvovo.mmrmshopapi.model.promotion;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import util.PriceUtil;

import java.util.Calendar;

public class SearchPromotionalActivityApplicableMerchandiseBody extends BaseParameterBody<SearchPromotionalActivityApplicableMerchandiseBody.Params> {

    public SearchPromotionalActivityApplicableMerchandiseBody(Params params) {
        setRequestParameter(params);
    }

    @Override
    public String getMemberAccessToken() {
        return null;
    }

    public static class Params {

        private String type;
        private int store_id;
        private int promotional_activity_id;
        private String estimated_datetime;

        /**
         * Only the activity id is set here; type and estimated_datetime stay null and store_id
         * stays 0 until their setters are called.
         */
        public Params(int promotional_activity_id) {
            this.promotional_activity_id = promotional_activity_id;
        }

        /**
         * Formats the calendar's time with the format from PriceUtil.getDateFormat(context). This
         * writes the same field as setEstimated_datetime, so whichever of the two is called last
         * wins.
         */
        public void setEstimatedDatetimeCalendar(Context context, Calendar calendar) {
            this.estimated_datetime = PriceUtil.getDateFormat(context).format(calendar.getTime());
        }

        public void setEstimated_datetime(String estimated_datetime) {
            this.estimated_datetime = estimated_datetime;
        }

        public void setPromotional_activity_id(int promotional_activity_id) {
            this.promotional_activity_id = promotional_activity_id;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
