/*
 * Shows the card pay-code dialog from card data passed as a JSON string, and picks which error
 * dialog to show when the pay-code dialog reports a failure.
 */
package com.pelmelia.app.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmtappay.CardPayCodeDialog;
import com.ixvovo.mmrmtappay.helper.TapPayReflectHandler;
import com.ixvovo.mmrmtappay.model.backend.CardDataBean;

import res.StringRes;

public class CustomTapPayReflectHandler extends TapPayReflectHandler {

    @Override
    public void showTapPayBarcode(Activity fragment, String cardData, String percentage) {
        try {
            // Gson parses cardData into CardDataBean; a malformed string throws here and lands in
            // the catch, so no dialog is created.
            CardPayCodeDialog.create(fragment, new Gson().fromJson(cardData, CardDataBean.class), percentage)
                    .setFailureListener(
                            errorMsg -> {
                                // An empty or null message falls back to the fixed title, message
                                // and button texts from resources; any other message is shown as
                                // it is.
                                if (TextUtils.isEmpty(errorMsg)) {
                                    Utility.showCommonDialog(
                                            fragment,
                                            fragment.getString(StringRes.tappay_dialog_title),
                                            fragment.getString(StringRes.tappay_dialog_message),
                                            fragment.getString(StringRes.tappay_dialog_button),
                                            null
                                    );
                                } else {
                                    Utility.showCommonDialog(fragment, errorMsg, null);
                                }
                            }
                    );
        } catch (Exception e) {
            // Any exception from parsing or creating the dialog is only printed, and the caller is
            // not told.
            e.printStackTrace();
        }
    }
}
