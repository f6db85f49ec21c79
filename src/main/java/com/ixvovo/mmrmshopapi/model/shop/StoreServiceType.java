package com.ixvovo.mmrmshopapi.model.shop;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The ways a store serves a shop order: picked up at the store or delivered. */
public final class StoreServiceType {
    public static final String TAKEAWAY = "takeaway";
    public static final String DELIVERY = "delivery";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({TAKEAWAY, DELIVERY})
    public @interface StoreServiceTypeDef {
    }

    private StoreServiceType() {
    }
}
