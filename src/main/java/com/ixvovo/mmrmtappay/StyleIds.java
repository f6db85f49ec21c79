/*
 * Holds the dialog theme that CardPayCodeDialog passes to its Dialog.
 */
package com.ixvovo.mmrmtappay;

public abstract class StyleIds {
    public static int dialogTheme = 2131886387;
}
