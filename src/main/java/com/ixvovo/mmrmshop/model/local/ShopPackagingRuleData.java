/*
 * Represents one packaging fee rule for display. A rule is built either from raw values or from a
 * backend rule bean whose fee text is formatted with thousands grouping. Identity is the rule id
 * alone, so list lookups match a rule whatever its name or fee.
 */
package com.ixvovo.mmrmshop.model.local;

import shopstrings.ShopStringProvider;

import android.content.Context;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmshopapi.model.packaging.GetPackagingFeeRuleBean;

public class ShopPackagingRuleData {
    private Integer id;
    private String  ruleName;
    private Integer ruleFee;
    private String  feeText;

    /**
     * Takes the fee text exactly as given; unlike the bean constructor, it does no formatting.
     */
    public ShopPackagingRuleData(Integer id, String ruleName, int ruleFee,
    String feeText) {
        this.id = id;
        this.ruleName = ruleName;
        this.ruleFee = ruleFee;
        this.feeText = feeText;
    }

    // Rules are equal when both ids are null or both ids are equal.
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ShopPackagingRuleData) {
            ShopPackagingRuleData shopPackagingRuleData = (ShopPackagingRuleData) obj;
            // Two rules with no id count as the same rule, and a rule with an id never equals one
            // without.
            if (shopPackagingRuleData.getId() == null && this.getId() == null) {
                return true;
            }
            if (shopPackagingRuleData.getId() != null && this.getId() != null) {
                // Compares with Integer.equals, so ids are matched by value, not by boxed
                // reference.
                return shopPackagingRuleData.getId().equals(this.getId());
            }
        }
        return false;
    }

    public String getFeeText() {
        return feeText == null ? "" : feeText;
    }

    public Integer getId() {
        return id;
    }

    public int getRuleFee() {
        return ruleFee;
    }

    public String getRuleName() {
        return ruleName == null ? "" : ruleName;
    }

    public void setFeeText(String feeText) {
        this.feeText = feeText;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setRuleFee(int ruleFee) {
        this.ruleFee = ruleFee;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public ShopPackagingRuleData(Context context, GetPackagingFeeRuleBean
            getPackagingFeeRuleBean) {
        this.id = getPackagingFeeRuleBean.getId();
        this.ruleName = getPackagingFeeRuleBean.getName();
        this.ruleFee = getPackagingFeeRuleBean.getFee();
        // The fee is grouped by Utility.getThousandFormat before it is inserted into the
        // packaging-fee string resource supplied by ShopStringProvider.
        this.feeText = context.getString(ShopStringProvider.getInstance().getPackagingFeeStringId(),
                Utility.getThousandFormat(getPackagingFeeRuleBean.getFee()));
    }
}
