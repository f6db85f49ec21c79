package com.ixvovo.mmrmshop.helper;

/**
 * Flags set when an order changed (paid, canceled): the order list and the order detail reload
 * once when they are shown next, and clear the flag.
 */
public class ShopCheckoutSuccessRefreshController {
    public static boolean IS_LIST_NEED_REFRESH = false;
    public static boolean IS_DETAIL_NEED_REFRESH = false;
}
