package com.ixvovo.mmrmshopapi.model.order;

import java.util.ArrayList;
import java.util.List;

/** One refund request of an order, with the privileges it gives back. */
public class ShopOrderRefundFormBean {
    private List<ShopOrderRefundPrivilegeBean> privilege;

    public List<ShopOrderRefundPrivilegeBean> getPrivilege() {
        return privilege == null ? new ArrayList<>() : privilege;
    }
}
