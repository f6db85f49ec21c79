package com.ixvovo.mmrmshop.model.local;

/** The packaging choices of the order being checked out, kept by CartHelper. */
public class ShopCheckoutPackagingData {
}
