package com.ixvovo.mmrmshop;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmshop.model.local.ShopEntryPrivilegeData;

import app.checkout.view.PrivilegeCheckItem;

/**
 * One listener per row. It changes the same ShopEntryPrivilegeData that confirmSelection and
 * submitAppliedPrivileges read later.
 */
class PrivilegeActionListener implements PrivilegeCheckItem.CheckListener {
    private final ShopEntryPrivilegeData privilegeData;
    private final PrivilegeCheckItem item;
    private final ShopEntryPrivilegeActivity activity;

    PrivilegeActionListener(ShopEntryPrivilegeActivity activity, ShopEntryPrivilegeData privilegeData, PrivilegeCheckItem item) {
        this.activity = activity;
        this.privilegeData = privilegeData;
        this.item = item;
    }

    @Override
    public void onCheckChanged(boolean isChecked) {
        privilegeData.setSelected(isChecked);
    }

    @Override
    public void onActionClick() {
        // Passes the privilege id, not the my-privilege id, to the detail screen.
        ARouter.getInstance().build(activity.getString(ShopStringIds.privilegeDetailPath))
                .withInt("subscription_privilege_detail_privilege_id", privilegeData.getPrivilegeId())
                .navigation(activity.mContext);
    }

    @Override
    public void onEndIconClick() {
        // Raises the count by one, up to getPrivilegeAmount. Every step re-enables decrease;
        // reaching getPrivilegeAmount disables increase.
        int nextAmount = privilegeData.getUseCount() + 1;

        if (nextAmount <= privilegeData.getPrivilegeAmount()) {
            privilegeData.setUseCount(nextAmount);
            item.setPriceText(String.valueOf(nextAmount));

            if (nextAmount == privilegeData.getPrivilegeAmount()) {
                item.setEndIconEnabled(false);
            }
            item.setStartIconEnabled(true);
        }
    }

    @Override
    public void onStartIconClick() {
        // Never lowers the count below 1. Every step re-enables increase; reaching 1 disables
        // decrease.
        int nextAmount = privilegeData.getUseCount() - 1;

        if (nextAmount >= 1) {
            privilegeData.setUseCount(nextAmount);
            item.setPriceText(String.valueOf(nextAmount));

            if (nextAmount == 1) {
                item.setStartIconEnabled(false);
            }
            item.setEndIconEnabled(true);
        }
    }
}
