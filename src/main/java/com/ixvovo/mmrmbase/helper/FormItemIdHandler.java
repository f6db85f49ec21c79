package com.ixvovo.mmrmbase.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * Which kind of row each form item id is built as: 1 text, 2 edit text, 3 password, 4 check,
 * 5 simple picker, 6 date picker, 7 invite code, 8 recommend (brand, store), 0 the app's own
 * (helper.CustomFormItemIdHandler). Ids without a kind are left out of forms.
 */
public final class FormItemIdHandler {
    private static final Map<Integer, Integer> TYPES = new HashMap<>();

    static {
        TYPES.put(1, 2);        // name
        TYPES.put(2, 2);        // mobile
        TYPES.put(3, 3);        // password
        TYPES.put(7, 6);        // birthday
        TYPES.put(8, 4);        // terms
        TYPES.put(11, 2);       // email
        TYPES.put(13, 2);       // address
        TYPES.put(15, 2);       // e-invoice carrier (mobile barcode)
        TYPES.put(16, 2);       // verification code
        TYPES.put(18, 7);       // invite code
        TYPES.put(20, 8);       // recommend brand
        TYPES.put(21, 8);       // recommend store
        TYPES.put(10000, 0);    // the app's invoice carrier
    }

    private FormItemIdHandler() {
    }

    public static Integer getItemIdHandler(int itemId) {
        return TYPES.get(itemId);
    }
}
