package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.formitem.AccountItem;
import com.ixvovo.mmrmbase.formitem.InviteCodeItem;
import com.ixvovo.mmrmbase.formitem.PasswordItem;
import com.ixvovo.mmrmbase.formitem.SecurityQuestionAnswerItem;

import formkit.EditTextItem;

/**
 * The edits an app makes to the form kit's default rows before they are handed out; the app's
 * helper.CustomFormItemEditHandler extends this and overrides what it changes. By default a row
 * stays as the kit built it.
 */
public class DefaultFormItemEditHandler {

    public void editDefaultAccountItemBeforeGetter(Context context, AccountItem defaultAccountItem) {
    }

    public void editDefaultAddressItemBeforeGetter(Context context, EditTextItem defaultAddressItem) {
    }

    public void editDefaultEmailItemBeforeGetter(Context context, EditTextItem defaultEmailItem) {
    }

    public void editDefaultInvoiceCarrierBeforeGetter(Context context, EditTextItem defaultInvoiceCarrierItem) {
    }

    public void editDefaultMobileItemBeforeGetter(Context context, EditTextItem defaultMobileItem) {
    }

    public void editDefaultNameItemBeforeGetter(Context context, EditTextItem defaultNameItem) {
    }

    public void editDefaultPasswordItemBeforeGetter(Context context, PasswordItem defaultPasswordItem) {
    }

    public void editDefaultPaymentPasswordItemBeforeGetter(Context context, PasswordItem defaultPaymentPasswordItem) {
    }

    public void editDefaultReferralCodeBeforeGetter(Context context, InviteCodeItem defaultReferralCodeItem) {
    }

    public void editDefaultSecurityQuestionAnswerItemBeforeGetter(Context context, SecurityQuestionAnswerItem defaultItem) {
    }

    public void editDefaultVerifyCodeItemBeforeGetter(Context context, EditTextItem defaultVerifyCodeItem) {
    }
}
