/*
 * Wraps the create-order answer so that getData never returns null. Its Results carries the
 * created order's info, the cart, the merchandise taken out of it and the merchandise short of
 * stock.
 */
package com.ixvovo.mmrmshopapi.model.order;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartBean;
import com.ixvovo.mmrmshopapi.model.cart.ShopRemoveMerchandisesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The created order, or, under one of the extra accepted codes, the cart as it is now with the
 * merchandise that was removed or is short.
 */
public class ShopCreateOrderResponse extends BaseResponse<ShopCreateOrderResponse.Results> {

    @Override
    public Results getData() {
        // A missing results block gives a fresh empty Results, so callers can read its lists
        // without a null check.
        return results == null ? new Results() : results;
    }

    public static class Results {
        private ShopOrderInfoBean shop_order_info;
        private ShopCartBean shop_cart;
        private List<ShopRemoveMerchandisesBean> remove_merchandises;
        private List<UnderstockMerchandiseBean> understock_merchandises;

        /**
         * Unlike the two lists, the order info and cart getters pass null through, so check them
         * before use.
         */
        public ShopOrderInfoBean getShop_order_info() {
            return shop_order_info;
        }

        public ShopCartBean getShop_cart() {
            return shop_cart;
        }

        public List<ShopRemoveMerchandisesBean> getRemove_merchandises() {
            return remove_merchandises == null ? new ArrayList<>() : remove_merchandises;
        }

        public List<UnderstockMerchandiseBean> getUnderstock_merchandises() {
            return understock_merchandises == null ? new ArrayList<>() : understock_merchandises;
        }
    }
}
