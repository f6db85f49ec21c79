/*
 * Holds the order-level discount chosen at checkout and derives the discount amount and shipping
 * fee from it. The discount is either a scheduled promotional activity or a coupon picked from the
 * applicable list, and the type string decides which one is used. The type is "scheduled" or
 * "coupon"; any other or unset type yields a discount of 0 and a null shipping fee. Getters
 * replace null fields with empty objects or "" so the chained calls below do not dereference null.
 * For a coupon to count, set both the applicable list and the selected my-coupon data first,
 * because the calculations require the selected id to appear in that list.
 */
package com.ixvovo.mmrmshop.model.local;

import android.text.TextUtils;

import stream.StreamHelper;

import com.ixvovo.mmrmshopapi.model.promotion.OrderPromotionalActivityTypeEnum;
import com.ixvovo.mmrmshopapi.model.promotion.PreApplyCartAvailableOrderPromotionalActivityResponse;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalCouponBean;

import java.util.ArrayList;
import java.util.List;

public class ShopCheckoutOrderDiscountData {
    private String                                            orderDiscountType;
    private PreApplyCartAvailableOrderPromotionalActivityResponse.Results scheduledPromotionalActivityData;
    /**
     * Starts empty, but the setter can replace it with null; getApplicableCouponList then hands
     * back a fresh empty list.
     */
    private List<PromotionalCouponBean>                       applicableCouponList = new ArrayList<>();
    private ShopDiscountOrderCouponData                       selectedMyCouponData;

    public List<PromotionalCouponBean> getApplicableCouponList() {
        return applicableCouponList == null ? new ArrayList<>() : applicableCouponList;
    }

    /**
     * A scheduled activity counts only when its data reports itself eligible. A coupon counts only
     * when the selected my-coupon id is found in the applicable list. The amount then comes from
     * the selected my-coupon data, not from the matched bean. Example: a selected id of 12 and a
     * listed coupon with my_coupon_id 12 return that data's discount.
     */
    public int getDiscountAmount() {
        int discountAmount = 0;
        if (TextUtils.equals(getOrderDiscountType(), "scheduled")
                && getScheduledPromotionalActivityData().isEligible()) {
            discountAmount = getScheduledPromotionalActivityData().getDiscount_amount();
        } else if (TextUtils.equals(getOrderDiscountType(), "coupon")
                & getSelectedCoupon() != null) {
            discountAmount = getSelectedMyCouponData().getDiscount();
        }
        return discountAmount;
    }

    public String getOrderDiscountType() {
        return orderDiscountType == null ? "" : orderDiscountType;
    }

    public PreApplyCartAvailableOrderPromotionalActivityResponse.Results getScheduledPromotionalActivityData() {
        return scheduledPromotionalActivityData == null ? new PreApplyCartAvailableOrderPromotionalActivityResponse
                .Results() : scheduledPromotionalActivityData;
    }

    // The applicable coupon whose my-coupon id matches the selected one, or null.
    public PromotionalCouponBean getSelectedCoupon() {
        return StreamHelper.of(applicableCouponList)
                .filter(element -> (element.getMy_coupon_id() == getSelectedMyCouponData().getMyCouponId()))
                .findFirst()
                .orElse(null);
    }

    public ShopDiscountOrderCouponData getSelectedMyCouponData() {
        return selectedMyCouponData == null ? new ShopDiscountOrderCouponData() : selectedMyCouponData;
    }

    /**
     * Chooses its branch the same way as getDiscountAmount. It returns null rather than 0 when
     * neither case applies, so callers can tell "no fee from the promotion" apart from a fee of
     * zero.
     */
    public Integer getShippingFeeAfterOrderPromotionPreApply() {
        Integer shippingFee = null;
        if (TextUtils.equals(getOrderDiscountType(), "scheduled")
                && getScheduledPromotionalActivityData().isEligible()) {
            shippingFee = getScheduledPromotionalActivityData().getShipping_fee();
        } else if (TextUtils.equals(getOrderDiscountType(), "coupon")
                & getSelectedCoupon() != null) {
            shippingFee = getSelectedMyCouponData().getShippingFee();
        }
        return shippingFee;
    }

    public boolean isCouponPromotionExist() {
        return !getApplicableCouponList().isEmpty();
    }

    /**
     * Existence is judged only by a non-empty title on the activity's promotional_activity.
     */
    public boolean isScheduledPromotionalActivityExist() {
        return !TextUtils.isEmpty(getScheduledPromotionalActivityData().getPromotional_activity().getTitle());
    }

    public void setApplicableCouponList(List<PromotionalCouponBean> applicableCouponList) {
        this.applicableCouponList = applicableCouponList;
    }

    public void setOrderDiscountType(@OrderPromotionalActivityTypeEnum.ShopCreateOrderPromotionalActivityTypeEnumDef String orderDiscountType) {
        this.orderDiscountType = orderDiscountType;
    }

    public void setScheduledPromotionalActivityData(PreApplyCartAvailableOrderPromotionalActivityResponse
            .Results scheduledPromotionalActivityData) {
        this.scheduledPromotionalActivityData = scheduledPromotionalActivityData;
    }

    public void setSelectedMyCouponData(ShopDiscountOrderCouponData selectedMyCouponData) {
        this.selectedMyCouponData = selectedMyCouponData;
    }
}
