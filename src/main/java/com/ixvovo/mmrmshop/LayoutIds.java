package com.ixvovo.mmrmshop;

import com.pelmelia.app.R;

/**
 * Layout resource ids of the shop module read by name. LayoutIds.shop_activity_update_address is
 * the address form's layout.
 */
public abstract class LayoutIds {
    public static int shop_activity_update_address = R.layout.shop_activity_update_address;
    /** The shop's resource lists for its resource checker (ShopResourceChecker). */
    public static int imageResourceArray = R.array.shop_image_resources;
    public static int stringResourceArray = R.array.shop_string_resources;
}
