package com.ixvovo.mmrmshopapi.model.privilege;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartBean;

/** Answer to an update of a cart entry's applied privileges: the cart as it is now. */
public class UpdateCartEntryAppliedPrivilegeResponse extends BaseResponse<UpdateCartEntryAppliedPrivilegeResponse.Results> {

    @Override
    public ShopCartBean getData() {
        return results.getShop_cart();
    }

    public static class Results {
        private ShopCartBean shop_cart;

        public ShopCartBean getShop_cart() {
            return shop_cart;
        }
    }
}
