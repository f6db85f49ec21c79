package com.ixvovo.mmrmshopapi.model.promotion;

/** A shop model entry; only its type is used so far. */
public class PromotionalCouponBean {
}
