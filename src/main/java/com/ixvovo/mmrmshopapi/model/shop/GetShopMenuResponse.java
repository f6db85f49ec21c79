package com.ixvovo.mmrmshopapi.model.shop;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** The brand's menu for the store: its id and its categories, as a flat list linked by parent. */
public class GetShopMenuResponse extends BaseResponse<GetShopMenuResponse.Menu> {

    @Override
    public Menu getData() {
        return null == results ? new Menu() : results;
    }

    public static class Menu {
        private int id;
        private List<ShopMenuMerchandiseCategoryBean> category;

        public int getId() {
            return id;
        }

        public List<ShopMenuMerchandiseCategoryBean> getCategory() {
            return category == null ? new ArrayList<>() : category;
        }
    }
}
