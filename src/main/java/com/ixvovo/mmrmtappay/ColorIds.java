/*
 * Holds two color resource IDs; optionItemColor comes from the app's R class.
 */
package com.ixvovo.mmrmtappay;

public abstract class ColorIds {
    public static int color2131099986 = 2131099986;
    public static int optionItemColor = com.pelmelia.app.R.color.fixed_black;
}
