/*
 * Holds two array resource ids as mutable static int fields taken from R.
 */
package com.ixvovo.mmrmstore;

public abstract class ArrayResIds {
    public static int store_total_platform = R.array.store_total_platform;
    public static int store_total_mall = R.array.store_total_mall;
}
