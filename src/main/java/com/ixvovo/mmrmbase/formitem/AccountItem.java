package com.ixvovo.mmrmbase.formitem;

import android.content.Context;

import formkit.EditTextItem;

/**
 * The account row of a sign-in form: a text row whose value is the member's account (a mobile
 * number unless the settings give another input type).
 */
public class AccountItem extends EditTextItem {

    public AccountItem(Context context) {
        super(context);
    }
}
