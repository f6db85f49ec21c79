/*
 * Forwards each default form row to the handler method of the same name, which edits the row in
 * place; nothing is returned. The handler is created when the helper is constructed and kept for
 * that helper's life, so each FormItemEditHelper builds its own.
 */
package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.formitem.AccountItem;
import com.ixvovo.mmrmbase.formitem.InviteCodeItem;
import com.ixvovo.mmrmbase.formitem.PasswordItem;
import com.ixvovo.mmrmbase.formitem.SecurityQuestionAnswerItem;

import formkit.EditTextItem;

/**
 * Hands the form kit's default rows to the app's helper.CustomFormItemEditHandler for its edits.
 */
public class FormItemEditHelper {
    /**
     * The cast throws ClassCastException at construction if the created object is not a
     * DefaultFormItemEditHandler, and a null result makes each forwarding call throw
     * NullPointerException.
     */
    private final DefaultFormItemEditHandler handler =
            (DefaultFormItemEditHandler) ReflectHandlers.create("CustomFormItemEditHandler");

    public void editDefaultAccountItemBeforeGetter(Context context, AccountItem item) {
        handler.editDefaultAccountItemBeforeGetter(context, item);
    }

    public void editDefaultAddressItemBeforeGetter(Context context, EditTextItem item) {
        handler.editDefaultAddressItemBeforeGetter(context, item);
    }

    public void editDefaultEmailItemBeforeGetter(Context context, EditTextItem item) {
        handler.editDefaultEmailItemBeforeGetter(context, item);
    }

    /**
     * The invoice carrier and referral code methods drop Item from their names, as the handler's
     * methods do.
     */
    public void editDefaultInvoiceCarrierBeforeGetter(Context context, EditTextItem item) {
        handler.editDefaultInvoiceCarrierBeforeGetter(context, item);
    }

    public void editDefaultMobileItemBeforeGetter(Context context, EditTextItem item) {
        handler.editDefaultMobileItemBeforeGetter(context, item);
    }

    public void editDefaultNameItemBeforeGetter(Context context, EditTextItem item) {
        handler.editDefaultNameItemBeforeGetter(context, item);
    }

    public void editDefaultPasswordItemBeforeGetter(Context context, PasswordItem item) {
        handler.editDefaultPasswordItemBeforeGetter(context, item);
    }

    /**
     * The payment password row is a PasswordItem like the sign-in password row, but it goes to its
     * own handler method.
     */
    public void editDefaultPaymentPasswordItemBeforeGetter(Context context, PasswordItem item) {
        handler.editDefaultPaymentPasswordItemBeforeGetter(context, item);
    }

    public void editDefaultReferralCodeBeforeGetter(Context context, InviteCodeItem item) {
        handler.editDefaultReferralCodeBeforeGetter(context, item);
    }

    public void editDefaultSecurityQuestionAnswerItemBeforeGetter(Context context, SecurityQuestionAnswerItem item) {
        handler.editDefaultSecurityQuestionAnswerItemBeforeGetter(context, item);
    }

    public void editDefaultVerifyCodeItemBeforeGetter(Context context, EditTextItem item) {
        handler.editDefaultVerifyCodeItemBeforeGetter(context, item);
    }
}
