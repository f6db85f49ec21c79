package com.ixvovo.mmrmbase.helper;

import com.ixvovo.mmrmbase.model.local.SearchCouponActivity;
import com.ixvovo.mmrmbase.model.local.SearchPoint;
import com.ixvovo.mmrmbase.model.local.SearchPointActivity;
import com.ixvovo.mmrmbase.model.local.SearchPrivilegeAvailableStore;
import com.ixvovo.mmrmbase.model.local.SearchShopStore;
import com.ixvovo.mmrmbase.model.local.SearchStore;
import com.ixvovo.mmrmbase.model.local.SearchTransaction;
import com.ixvovo.mmrmbase.model.local.SearchVoucherAvailableStore;

/** The lists' search drawer settings (asset Search.json.txt): the store list's under "store". */
public class SearchHelper {
    private SearchStore store;
    private SearchCouponActivity coupon_activity;
    private SearchPoint point;
    private SearchTransaction transaction;
    private SearchPointActivity point_activity;
    private SearchVoucherAvailableStore voucher_available_store;
    private SearchPrivilegeAvailableStore privilege_available_store;
    private SearchShopStore shop_store;

    /** The stores where a voucher can be used, under "voucher_available_store". */
    public SearchVoucherAvailableStore getVoucherAvailableStore() {
        return voucher_available_store == null ? new SearchVoucherAvailableStore() : voucher_available_store;
    }

    /** The stores where a subscription privilege can be used, under "privilege_available_store". */
    public SearchPrivilegeAvailableStore getPrivilegeAvailableStore() {
        return privilege_available_store == null ? new SearchPrivilegeAvailableStore() : privilege_available_store;
    }

    /** The shop's store list, under "shop_store". */
    public SearchShopStore getShopStore() {
        return shop_store == null ? new SearchShopStore() : shop_store;
    }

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
