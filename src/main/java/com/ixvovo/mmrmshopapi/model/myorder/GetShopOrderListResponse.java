/*
 * Wraps a paged order list response. getData and isEmpty both read the order list from the
 * results, which becomes a new empty list when absent, and getNext reports the next page value.
 */
package com.ixvovo.mmrmshopapi.model.myorder;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderInfoBean;

import java.util.ArrayList;
import java.util.List;

public class GetShopOrderListResponse extends BaseResponse<GetShopOrderListResponse.Results> {

    private Integer next;

    /**
     * A missing next value maps to -1, so callers compare against -1 rather than checking for
     * null.
     */
    public Integer getNext() {
        return next != null ? next : -1;
    }

    public boolean isEmpty() {
        return results.getShop_order_info().isEmpty();
    }

    @Override
    public List<ShopOrderInfoBean> getData() {
        return results.getShop_order_info();
    }

    public class Results {
        private List<ShopOrderInfoBean> shop_order_list;

        /**
         * The getter name differs from the field it reads, shop_order_list.
         */
        public List<ShopOrderInfoBean> getShop_order_info() {
            return shop_order_list == null ? new ArrayList<>() : shop_order_list;
        }
    }
}
