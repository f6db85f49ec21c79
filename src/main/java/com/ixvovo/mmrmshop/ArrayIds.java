/*
 * Holds three mutable static int identifiers with fixed numeric values.
 */
package com.ixvovo.mmrmshop;

public abstract class ArrayIds {
    public static int a = 2130903075;
    public static int b = 2130903076;
    public static int c = 2130903083;
}
