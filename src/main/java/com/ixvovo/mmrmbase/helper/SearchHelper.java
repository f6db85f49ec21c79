package com.ixvovo.mmrmbase.helper;

import com.ixvovo.mmrmbase.model.local.SearchCouponActivity;
import com.ixvovo.mmrmbase.model.local.SearchPoint;
import com.ixvovo.mmrmbase.model.local.SearchPointActivity;
import com.ixvovo.mmrmbase.model.local.SearchStore;
import com.ixvovo.mmrmbase.model.local.SearchTransaction;

/** The lists' search drawer settings (asset Search.json.txt): the store list's under "store". */
public class SearchHelper {
    private SearchStore store;
    private SearchCouponActivity coupon_activity;
    private SearchPoint point;
    private SearchTransaction transaction;
    private SearchPointActivity point_activity;

    /** The point history's, under "point". */
    public SearchPoint getPoint() {
        return point == null ? new SearchPoint() : point;
    }

    /** The transaction history's, under "transaction". */
    public SearchTransaction getTransaction() {
        return transaction == null ? new SearchTransaction() : transaction;
    }

    /** The point activity list's, under "point_activity". */
    public SearchPointActivity getPointActivity() {
        return point_activity == null ? new SearchPointActivity() : point_activity;
    }

    public SearchStore getStore() {
        if (store == null) {
            store = new SearchStore();
        }
        return store;
    }

    /** The coupon activity list's, under "coupon_activity". */
    public SearchCouponActivity getCouponActivity() {
        if (coupon_activity == null) {
            coupon_activity = new SearchCouponActivity();
        }
        return coupon_activity;
    }
}
