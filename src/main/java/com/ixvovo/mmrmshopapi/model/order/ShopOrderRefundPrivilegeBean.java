package com.ixvovo.mmrmshopapi.model.order;

import java.util.ArrayList;
import java.util.List;

/** The privileges of a refund request and whether giving them back succeeded. */
public class ShopOrderRefundPrivilegeBean {
    private String refund_status;
    private List<ShopOrderRefundPrivilegeInfoBean> refund_privilege;

    public String getRefund_status() {
        return refund_status == null ? "" : refund_status;
    }

    public List<ShopOrderRefundPrivilegeInfoBean> getRefund_privilege() {
        return refund_privilege == null ? new ArrayList<>() : refund_privilege;
    }
}
