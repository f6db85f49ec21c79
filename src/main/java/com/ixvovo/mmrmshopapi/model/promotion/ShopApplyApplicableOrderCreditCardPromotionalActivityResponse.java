package com.ixvovo.mmrmshopapi.model.promotion;

import com.ixvovo.mmrmnetwork.model.base.BaseResponse;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderInfoBean;

/** The order as it stands with the card's promotion applied, its payment amount updated. */
public class ShopApplyApplicableOrderCreditCardPromotionalActivityResponse extends BaseResponse<ShopOrderInfoBean> {

    @Override
    public ShopOrderInfoBean getData() {
        return results == null ? new ShopOrderInfoBean() : results;
    }
}
