package com.ixvovo.mmrmbase.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.ixvovo.mmrmnetwork.model.point.PointDueToExpireBean;

import config.AppConfigHolder;

import java.util.List;

/**
 * A popup of the point balance, the total due to expire and each batch due to expire with its
 * date, closed by its OK button.
 */
public class PointPopupRootView {
    private final Dialog dialog;

    public PointPopupRootView(Context context, String amount, String expiringAmount, String unit, List expiringList) {
        StringBuilder message = new StringBuilder()
                .append(amount).append(' ').append(unit).append('\n')
                .append(context.getString(AppConfigHolder.getInstance().getStringId("mypointdetail_expiringpoint"), expiringAmount));
        for (Object item : expiringList) {
            PointDueToExpireBean bean = (PointDueToExpireBean) item;
            message.append('\n').append(bean.getExpire_datetime()).append("  ").append(bean.getAmount()).append(' ').append(unit);
        }
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public Dialog getDialog() {
        return dialog;
    }
}
