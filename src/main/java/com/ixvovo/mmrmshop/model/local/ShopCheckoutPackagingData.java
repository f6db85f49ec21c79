/*
 * Holds the packaging rules offered for the order at checkout and the one the member picked.
 */
package com.ixvovo.mmrmshop.model.local;

import java.util.ArrayList;
import java.util.List;

/** The packaging choices of the order being checked out, kept by CartHelper. */
public class ShopCheckoutPackagingData {
    private List<ShopPackagingRuleData> ruleBeanList = new ArrayList<>();
    /**
     * Null until a rule is picked.
     */
    private ShopPackagingRuleData selectedRule;

    public List<ShopPackagingRuleData> getRuleBeanList() {
        // A null list stored through setRuleBeanList reads back as a new empty list, so callers
        // can iterate it; that new list is not kept, so adding to it changes nothing here.
        return ruleBeanList == null ? new ArrayList<>() : ruleBeanList;
    }

    public void setRuleBeanList(List<ShopPackagingRuleData> ruleBeanList) {
        this.ruleBeanList = ruleBeanList;
    }

    public ShopPackagingRuleData getSelectedRule() {
        return selectedRule;
    }

    public void setSelectedRule(ShopPackagingRuleData selectedRule) {
        this.selectedRule = selectedRule;
    }
}
