/*
 * Holds a single public, mutable static int field named registerResourceId.
 */
package com.ixvovo.mmrmmember;

public abstract class ResourceIds {

    public static int registerResourceId = 2131230969;
}
