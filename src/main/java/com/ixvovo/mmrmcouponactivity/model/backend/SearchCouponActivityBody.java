/*
 * Holds one search request's filters and paging offset as its parameters; the caller fills a
 * Params and passes it to the constructor. Each list getter returns an empty list in place of
 * null, so callers can read filters without null checks.
 */
package com.ixvovo.mmrmcouponactivity.model.backend;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Search of the coupon activities: one page from offset, of the redeem types, point ids and brands
 * asked (an empty list asks for all).
 */
public class SearchCouponActivityBody extends BaseParameterBody<SearchCouponActivityBody.Params> {

    public SearchCouponActivityBody(Params params) {
        setRequestParameter(params);
    }

    public static class Params {
        /**
         * Defaults to 0 when never set.
         */
        private int offset;
        private List<String> redeem_types;
        private List<Integer> point_ids;
        private List<Integer> external_point_ids;
        private List<Integer> brand_ids;

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public List getRedeem_types() {
            // Unlike the other getters, this one stores the list it creates, so items added to the
            // returned list stay in the request.
            if (null == redeem_types) {
                redeem_types = new ArrayList<>();
            }
            return redeem_types;
        }

        public void setRedeem_types(List redeemTypes) {
            this.redeem_types = redeemTypes;
        }

        public List getPoint_ids() {
            // The list made here is not stored. When the field is null, items added to the
            // returned list are lost, so filters must be set through setPoint_ids; the external
            // point and brand getters behave the same way.
            return null == point_ids ? new ArrayList<>() : point_ids;
        }

        public void setPoint_ids(List pointIds) {
            this.point_ids = pointIds;
        }

        public List getExternal_point_ids() {
            return null == external_point_ids ? new ArrayList<>() : external_point_ids;
        }

        public void setExternal_point_ids(List externalPointIds) {
            this.external_point_ids = externalPointIds;
        }

        public List getBrand_ids() {
            return null == brand_ids ? new ArrayList<>() : brand_ids;
        }

        public void setBrand_ids(List brandIds) {
            this.brand_ids = brandIds;
        }
    }
}
