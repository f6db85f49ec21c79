/*
 * Maps each screen that the shop order pages open to the string resource holding its route, so
 * callers pass getString(field) to the router.
 */
package com.ixvovo.mmrmshop;

import com.pelmelia.app.R;

/** String resources that hold the routes of the screens the shop order pages open. */
public abstract class RouteStrings {
    /**
     * The fields are public and not final, so other code can point a route at a different resource
     * at runtime.
     */
    public static int routeEntry = R.string.route_shop_service;
    public static int routeRatingCommit = R.string.route_shop_order_rating;
    public static int routeRefundApply = R.string.route_shop_order_return_info;
    public static int routeStoreDetailStd = R.string.route_store_detail_standard;
    public static int routeStoreDetailSimple = R.string.route_store_detail_simple;
    public static int routeCheckoutResult = R.string.route_shop_checkout_result;
    public static int routeMyOrderList = R.string.route_shop_order_history;
    public static int routeStagingCheckout = R.string.route_shop_out_of_stock;
}
