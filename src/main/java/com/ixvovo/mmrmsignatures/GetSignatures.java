/*
 * Declares two native signature methods and loads their checksignatures library when the class is
 * first initialized.
 */
package com.ixvovo.mmrmsignatures;

public abstract class GetSignatures {
    public static native String getParamsSignatures(Object params, String flavorName);
    public static native String getBodySignatures(Object body, String flavorName);
    static {
        System.loadLibrary("checksignatures");
    }
}
