package com.ixvovo.mmrmshopapi.model.promotion;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The kinds of order-level discount of a shop order: a scheduled promotional activity or a coupon. */
public class OrderPromotionalActivityTypeEnum {
    public static final String SCHEDULED = "scheduled";
    public static final String COUPON = "coupon";

    @StringDef({SCHEDULED, COUPON})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShopCreateOrderPromotionalActivityTypeEnumDef {
    }
}
