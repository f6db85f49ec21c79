/*
 * Adjusts member form items before they are handed out. Five hooks are overridden with empty
 * bodies, so the base handler's edits for those items do not run, and the password item gets its
 * own format rules.
 */
package com.pelmelia.app.helper;

import config.AppConfigHolder;

import android.content.Context;

import com.ixvovo.mmrmbase.formitem.InviteCodeItem;
import com.ixvovo.mmrmbase.formitem.PasswordItem;
import com.ixvovo.mmrmbase.helper.DefaultFormItemEditHandler;

import formkit.EditTextItem;

public class CustomFormItemEditHandler extends DefaultFormItemEditHandler {

    @Override
    public void editDefaultInvoiceCarrierBeforeGetter(Context context, EditTextItem defaultInvoiceCarrierItem) {

    }

    @Override
    public void editDefaultNameItemBeforeGetter(Context context, EditTextItem defaultNameItem) {

    }

    @Override
    public void editDefaultAddressItemBeforeGetter(Context context, EditTextItem defaultAddressItem) {

    }

    @Override
    public void editDefaultReferralCodeBeforeGetter(Context context, InviteCodeItem defaultReferralCodeItem) {

    }

    @Override
    public void editDefaultVerifyCodeItemBeforeGetter(Context context, EditTextItem defaultVerifyCodeItem) {

    }

    @Override
    public void editDefaultPasswordItemBeforeGetter(Context context, PasswordItem defaultPasswordItem) {
        // Accepts 6 to 12 ASCII letters or digits with at least one of each: "abc123" passes,
        // while "abcdef" (no digit), "abc_12" (underscore) and "ab12" (too short) fail.
        defaultPasswordItem.setRegexPattern("^(?=.*\\d)(?=.*[a-zA-Z])([^\\W_]{6,12})$");
        defaultPasswordItem.setRegexErrorMessage(context.getString(AppConfigHolder.getInstance().getStringResId("g_e_formincorrectpwdformat")));
        // Checked while typing: only letters and digits up to 12 characters, so an empty field is
        // allowed but a 13th character or any symbol is refused.
        defaultPasswordItem.setEditChangeRegexPattern("^[^\\W_]{0,12}$");
    }
}
