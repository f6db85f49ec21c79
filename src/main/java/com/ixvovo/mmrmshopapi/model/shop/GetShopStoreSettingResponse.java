/*
 * Unpacks a shop store-setting response. getData and isEmpty both read the store pack list from
 * the results object.
 */
package com.ixvovo.mmrmshopapi.model.shop;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class GetShopStoreSettingResponse extends BaseResponse<GetShopStoreSettingResponse.Results> {

    public boolean isEmpty() {
        return results.getShop_store_pack().isEmpty();
    }

    @Override
    public List<ShopDateStorePackBean> getData() {
        return results.getShop_store_pack();
    }

    public class Results {

        private List<ShopDateStorePackBean> shop_store_pack;

        /**
         * A missing list becomes a new empty ArrayList on every call, so isEmpty reports true.
         * Anything added to that fallback list is lost.
         */
        public List<ShopDateStorePackBean> getShop_store_pack() {
            return shop_store_pack == null
                    ? new ArrayList<>()
                    : shop_store_pack;
        }

    }

}
