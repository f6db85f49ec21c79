/*
 * Holds one color resource id as a mutable static int field taken from R.
 */
package com.ixvovo.mmrmstore;

public abstract class ColorResIds {
    public static int colorGrayD5 = R.color.colorGrayD5;
}
