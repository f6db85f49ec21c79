/*
 * Describes one search page and returns it without nulls. getData falls back to an empty Results,
 * whose activity list is empty and whose next offset is 0, and each activity's text fields read as
 * "" when absent. The getter loops over getData().getPoint_activities() directly and relies on
 * this.
 */
package com.ixvovo.mmrmpointactivity.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** One page of point activities and the offset of the next page (the same offset when none follows). */
public class SearchPointActivityResponse extends BaseResponse<SearchPointActivityResponse.Results> {

    public static class Results {
        private List<PointActivityBean> point_activities;
        private int next;

        public List<PointActivityBean> getPoint_activities() {
            return null == point_activities ? new ArrayList<>() : point_activities;
        }

        /**
         * Passed unchanged to the caller as the offset for the following request.
         */
        public int getNext() {
            return next;
        }
    }

    /** One activity: what it costs (point_amount of point_id) and the brand it belongs to. */
    public static class PointActivityBean {
        private int activity_id;
        private int brand_id;
        private String title;
        private String redeem_type;
        /**
         * Together with point_amount, it says which points the activity costs and how many; the
         * redeem helper treats an amount above 0 as a point redemption.
         */
        private int point_id;
        private int point_amount;
        private String remark;

        public int getActivity_id() {
            return activity_id;
        }

        public int getBrand_id() {
            return brand_id;
        }

        public String getTitle() {
            return null == title ? "" : title;
        }

        public String getRedeem_type() {
            return null == redeem_type ? "" : redeem_type;
        }

        public int getPoint_id() {
            return point_id;
        }

        public int getPoint_amount() {
            return point_amount;
        }

        public String getRemark() {
            return null == remark ? "" : remark;
        }
    }

    @Override
    public Results getData() {
        return results == null ? new Results() : results;
    }
}
