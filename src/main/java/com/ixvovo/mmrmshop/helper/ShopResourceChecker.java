/*
 * Feeds the shop module's resource ids and string fields into the shared BaseResourceChecker
 * through its overridden hooks. Image and string resource arrays come from LayoutIds, string
 * fields come by reflection from ShopStringIds, and the results are tagged "shop".
 */
package com.ixvovo.mmrmshop.helper;

import com.ixvovo.mmrmbase.helper.BaseResourceChecker;
import com.ixvovo.mmrmshop.LayoutIds;
import com.ixvovo.mmrmshop.ShopStringIds;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ShopResourceChecker extends BaseResourceChecker {

    @Override
    protected int getImageResourceArrayId() {
        return LayoutIds.imageResourceArray;
    }

    /**
     * Builds a new three-item list on each call with an instance-initializer block, so callers may
     * change it without affecting later calls.
     */
    public List<String> getPlaceholderDefaultExcludeList() {
        return new ArrayList<String>() {
            {
                add("shopdeliveryaddr_p_city");
                add("shopcheckout_p_purchasername");
                add("shopcheckout_p_mobile");
            }
        };
    }

    @Override
    protected int getStringResourceArrayId() {
        return LayoutIds.stringResourceArray;
    }

    @Override
    protected Field[] getStringResourceFields() {
        // getFields returns only the public fields of ShopStringIds, including inherited ones.
        return ShopStringIds.class.getFields();
    }

    @Override
    protected String getTag() {
        return "shop";
    }

    @Override
    protected boolean stringResourceCheckRule(String stringResource) {
        return false;
    }

}
