/*
 * Builds the shared handler on the first getInstance call and reuses it after that. The method is
 * synchronized, so simultaneous first calls build only one; a null result is tried again on the
 * next call.
 */
package com.ixvovo.mmrmbase.helper;

/**
 * The app's helper.CustomFormItemIdHandler, found by name.
 */
public final class CustomFormItemIdHelper {
    private static BaseCustomFormItemIdHandler instance;

    private CustomFormItemIdHelper() {
    }

    public static synchronized BaseCustomFormItemIdHandler getInstance() {
        if (instance == null) {
            instance = (BaseCustomFormItemIdHandler) ReflectHandlers.create("CustomFormItemIdHandler");
        }
        return instance;
    }
}
