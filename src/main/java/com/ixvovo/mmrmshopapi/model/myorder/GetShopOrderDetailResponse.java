package com.ixvovo.mmrmshopapi.model.myorder;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderInfoBean;

/** One shop order with its payment and delivery state. */
public class GetShopOrderDetailResponse extends BaseResponse<ShopOrderInfoBean> {

    @Override
    public ShopOrderInfoBean getData() {
        return results;
    }
}
