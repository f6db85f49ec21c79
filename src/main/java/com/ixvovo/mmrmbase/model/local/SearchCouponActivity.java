package com.ixvovo.mmrmbase.model.local;

/** The coupon activity list's search drawer configuration: its items, in order. */
public class SearchCouponActivity extends SearchStore {
}
