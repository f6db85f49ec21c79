package com.ixvovo.mmrmshop;

/**
 * Non-final static ints, so they are not compile-time constants.
 */
public abstract class ColorIds {
    public static int a = 2131100345;
    public static int b = 2131100607;

    /** The sold-out mask over a merchandise picture. */
    public static int merchandise_mask = com.pelmelia.app.R.color.shop_merchandise_mask;
    public static int merchandise_mask_text = com.pelmelia.app.R.color.shop_merchandise_mask_text;

    /** The sold-out mask of the merchandise list's rows and cells. */
    public static int mask_text = com.pelmelia.app.R.color.shop_merchandise_mask_text;
    public static int mask_out_of_stock = com.pelmelia.app.R.color.shop_merchandise_mask;
}
