package com.ixvovo.mmrmshop;

/**
 * Non-final static ints, so they are not compile-time constants.
 */
public abstract class ColorIds {
    public static int a = 2131100345;
    public static int b = 2131100607;
}
