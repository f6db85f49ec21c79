/*
 * Holds two attribute resource IDs as public static int fields.
 */
package com.ixvovo.mmrmtappay;

public abstract class AttrIds {
    public static int attr2130903079 = 2130903079;
    public static int attr2130903080 = 2130903080;
}
