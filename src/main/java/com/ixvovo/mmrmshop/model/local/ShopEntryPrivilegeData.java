/*
 * Turns an applicable-privilege bean into a display row. It computes a localized redeem date range
 * and how many redemptions remain under the privilege's daily and monthly limits. Limits and used
 * counts arrive as strings: an empty limit means no cap of that kind, and an empty used count
 * means 0. The remaining amount and its text are fixed at construction. The row starts unselected
 * with a use count of 1.
 */
package com.ixvovo.mmrmshop.model.local;

import config.AppConfigHolder;

import android.content.Context;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmshopapi.model.privilege.ApplicablePrivilegeBean;
import com.ixvovo.mmrmshopapi.model.privilege.MyPrivilegeBean;
import com.ixvovo.mmrmshopapi.model.privilege.PrivilegeBean;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ShopEntryPrivilegeData {
    private int     myPrivilegeId;
    private int     privilegeId;
    private String  title;
    private String  duration;
    private String  privilegeAmountText;
    private int     privilegeAmount;
    private int     useCount;
    private boolean selected;

    public ShopEntryPrivilegeData(Context context, ApplicablePrivilegeBean bean) {
        this.myPrivilegeId = bean.getMy_privilege().getId();
        this.privilegeId = bean.getPrivilege().getId();
        this.title = bean.getPrivilege().getTitle();
        // Joins the label, the colon, and a date-range resource filled with the redeem start and
        // end datetimes. Each datetime is rendered as yyyy/MM/dd in the device's default locale by
        // Utility.getDisplayDateFromResponse.
        this.duration = String.format("%s%s%s",
                context.getString(AppConfigHolder.getInstance().getStringResId(("shopentryprivilege_redeemduration"))),
                context.getString(AppConfigHolder.getInstance().getStringResId(("g_colon"))),
                context.getString(AppConfigHolder.getInstance()
                        .getStringResId(("shopentryprivilege_redeemdurationformat")), Utility
                                .getDisplayDateFromResponse (
                        context,
                        bean.getMy_privilege().getRedeem_start_datetime(), new
                                SimpleDateFormat("yyyy/MM/dd",
                                Locale.getDefault())), Utility
                        .getDisplayDateFromResponse (context,
                                bean.getMy_privilege().getRedeem_end_datetime(),
                                new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()))));
        PrivilegeBean privilegeBean = bean.getPrivilege();
        MyPrivilegeBean myPrivilegeBean = bean.getMy_privilege();
        // Empty limits become Integer.MAX_VALUE and empty used counts become 0, so the
        // subtractions below always have numbers to work on. A non-empty value that is not a plain
        // integer makes Integer.parseInt throw NumberFormatException, which aborts construction.
        int privilegeMonthlyRestricted = (!TextUtils.isEmpty(privilegeBean
                .getMonthly_redeem_restricted())) ? Integer.parseInt(privilegeBean
                .getMonthly_redeem_restricted()) : Integer.MAX_VALUE;
        int privilegeDailyRestricted = (!TextUtils.isEmpty(privilegeBean
                .getDaily_redeem_restricted())) ? Integer.parseInt(privilegeBean
                .getDaily_redeem_restricted()) : Integer.MAX_VALUE;
        int myRedeemMonthlyRestricted = (!TextUtils.isEmpty(myPrivilegeBean
                .getMonthly_redeem_amount())) ? Integer.parseInt(myPrivilegeBean
                .getMonthly_redeem_amount()) : 0;
        int myRedeemDailyRestricted = (!TextUtils.isEmpty(myPrivilegeBean
                .getDaily_redeem_amount())) ? Integer.parseInt(myPrivilegeBean
                .getDaily_redeem_amount()) : 0;
        // Branches on which limits are present. With neither limit, the amount is
        // Integer.MAX_VALUE and the text is the unrestricted string. With only one limit, the
        // remainder is that limit minus its used count. With both, the smaller remainder wins:
        // daily "5" with "1" used and monthly "10" with "8" used give min(4, 2) = 2.
        if (TextUtils.isEmpty(privilegeBean.getDaily_redeem_restricted()) && TextUtils.isEmpty
                (privilegeBean.getMonthly_redeem_restricted())) {
            this.privilegeAmountText = context.getString(AppConfigHolder.getInstance().getStringResId(
                    ("shopentryprivilege_unrestricted")));
            // Integer.MAX_VALUE stands for "no cap" here, so isPrivilegeEnabled stays true for
            // unrestricted privileges.
            this.privilegeAmount = Integer.MAX_VALUE;
        } else if (TextUtils.isEmpty(privilegeBean.getMonthly_redeem_restricted())) {
            this.privilegeAmount = privilegeDailyRestricted - myRedeemDailyRestricted;
            this.privilegeAmountText = context.getString(AppConfigHolder.getInstance().getStringResId(
                    ("shopentryprivilege_rest")), String.valueOf(this.privilegeAmount));
        } else if (TextUtils.isEmpty(privilegeBean.getDaily_redeem_restricted())) {
            this.privilegeAmount = privilegeMonthlyRestricted - myRedeemMonthlyRestricted;
            this.privilegeAmountText = context.getString(AppConfigHolder.getInstance().getStringResId(
                    ("shopentryprivilege_rest")), String.valueOf(this.privilegeAmount));
        } else {
            this.privilegeAmount = Math.min(privilegeDailyRestricted - myRedeemDailyRestricted,
                    privilegeMonthlyRestricted - myRedeemMonthlyRestricted);
            this.privilegeAmountText = context.getString(AppConfigHolder.getInstance().getStringResId(
                    ("shopentryprivilege_rest")), String.valueOf(this.privilegeAmount));
        }
        this.useCount = 1;
        this.selected = false;
    }

    public String getDuration() {
        return duration == null ? "" : duration;
    }

    public int getMyPrivilegeId() {
        return myPrivilegeId;
    }

    public int getPrivilegeAmount() {
        return privilegeAmount;
    }

    public String getPrivilegeAmountText() {
        return privilegeAmountText == null ? "" : privilegeAmountText;
    }

    public int getPrivilegeId() {
        return privilegeId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public int getUseCount() {
        return useCount;
    }

    /**
     * Disabled only when the remaining amount is exactly 0.
     */
    public boolean isPrivilegeEnabled() {
        return getPrivilegeAmount() != 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setMyPrivilegeId(int myPrivilegeId) {
        this.myPrivilegeId = myPrivilegeId;
    }

    /**
     * Does not refresh privilegeAmountText, so callers must set both together.
     */
    public void setPrivilegeAmount(int privilegeAmount) {
        this.privilegeAmount = privilegeAmount;
    }

    public void setPrivilegeAmountText(String privilegeAmountText) {
        this.privilegeAmountText = privilegeAmountText;
    }

    public void setPrivilegeId(int privilegeId) {
        this.privilegeId = privilegeId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }
}
