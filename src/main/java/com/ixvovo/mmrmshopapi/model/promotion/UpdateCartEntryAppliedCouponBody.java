package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.base.BaseParameterBody;

import java.util.List;

/** Request body that sets the coupons applied to one entry of the member's cart (an empty list takes them all off). */
public class UpdateCartEntryAppliedCouponBody extends BaseParameterBody<UpdateCartEntryAppliedCouponBody.Params> {

    public UpdateCartEntryAppliedCouponBody(Params params, String memberAccessToken) {
        setRequestParameter(params);
        setMemberAccessToken(memberAccessToken);
    }

    public static class Params {
        private int cart_id;
        private int cart_entry_id;
        private List<CartEntryAppliedCouponBean> applied_coupons;

        public Params(int cart_id, int cart_entry_id, List<CartEntryAppliedCouponBean> applied_coupons) {
            this.cart_id = cart_id;
            this.cart_entry_id = cart_entry_id;
            this.applied_coupons = applied_coupons;
        }
    }
}
