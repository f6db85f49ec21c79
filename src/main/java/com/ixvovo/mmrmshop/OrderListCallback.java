/*
 * Handles the order list response for MyShopOrderHistoryActivity and advances the activity's
 * shared paging state. On success it moves offset to the response's next value or marks the end
 * (13). It then converts each order into MyShopOrderHistoryData in the activity's newOrders and
 * starts store and brand lookups for the distinct ids. On failure it sets the error status.
 * onRequestDone then clears the pending entry and lets the activity append once nothing is
 * pending.
 */
package com.ixvovo.mmrmshop;

import com.annimon.stream.Stream;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmshop.model.local.MyShopOrderHistoryData;
import com.ixvovo.mmrmshopapi.model.myorder.GetShopOrderListResponse;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderInfoBean;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.List;

class OrderListCallback implements ResponseCallback {
    final MyShopOrderHistoryActivity activity;

    OrderListCallback(MyShopOrderHistoryActivity activity) {
        this.activity = activity;
    }

    public void handleOrderList(GetShopOrderListResponse response) {
        activity.setErrorStatus(false);

        // Example: with offset 20, a next value of 40 sets state 12 and offset 40. A later next of
        // 40 or lower sets 13 and leaves offset unchanged.
        int next = response.getNext();

        // No more items
        if (next <= activity.offset) {
            activity.loadState = 13;
        } else {
            activity.loadState = 12;

            // Update offset
            activity.offset = next;
        }

        // An empty page starts no lookups. The empty view is shown only when the list holds
        // nothing and no further page exists.
        if (response.isEmpty()) {
            // 第一次就沒有任何訂單
            if ((activity.adapter.getDataList().size() == 0) && (activity.loadState == 13)) {
                activity.setEmptyStatus(true);
            }

            return;
        }

        // Clear empty status
        activity.setEmptyStatus(false);

        // Create new order list
        List orderDataList = activity.newOrders;
        orderDataList.addAll(
            Stream.of(response.getData())
                .map((Object bean) -> createOrderData((ShopOrderInfoBean) bean))
                .toList()
        );

        // Store load
        // Gather store id list
        List storeIds = Stream.of(response.getData())
            .map((Object bean) -> storeIdOf((ShopOrderInfoBean) bean))
            .distinct()
            .toList();

        // Each lookup adds its pending entry as it starts, so onLoadFinished waits for both before
        // appending this page.
        activity.loadStoreInfo(storeIds);

        // Brand load
        // Gather brand id list
        List brandIds = Stream.of(response.getData())
            .map((Object bean) -> brandIdOf((ShopOrderInfoBean) bean))
            .distinct()
            .toList();

        activity.loadBrandInfo(brandIds);
    }

    @Override
    public void onRequestSuccess(Object responseBody) {
        handleOrderList((GetShopOrderListResponse) responseBody);
    }

    @Override
    public void onRequestFailure(boolean isException, String statusCodeMessage, String rmsg) {
        Utility.showRequestFailureDialog(activity.mContext, isException, rmsg);
        activity.setErrorStatus(true);
    }

    @Override
    public void onRequestDone(String tag) {
        activity.pendingRequests.remove(tag);
        activity.onLoadFinished();
    }

    /**
     * Initialize order data.
     */
    private MyShopOrderHistoryData createOrderData(ShopOrderInfoBean data) {
        return new MyShopOrderHistoryData(activity.mContext, data);
    }

    /**
     * Extract store id.
     */
    private static Integer storeIdOf(ShopOrderInfoBean data) {
        // Store and brand ids both come from the order's setting, and they decide which names
        // fillBrandAndStoreNames can find.
        return data.getOrder().getSetting().getStore_id();
    }

    /**
     * Extract brand id.
     */
    private static Integer brandIdOf(ShopOrderInfoBean data) {
        return data.getOrder().getSetting().getBrand_id();
    }
}
