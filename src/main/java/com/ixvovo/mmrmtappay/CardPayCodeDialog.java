/*
 * Shows a dialog with a barcode payment code for one card, fetched by card identifier and pay
 * type, and keeps it on screen until the code's duration runs out. The constructor styles the
 * layout and at once calls loadPayCode. On success its callback calls showPayCode, which draws the
 * code, starts a countdown that ticks each second and shows the dialog if it is not already
 * showing. The show listener raises screen brightness and swaps the GA current screen, and the
 * dismiss listener restores both and cancels the timer. The refresh button repeats the fetch, and
 * the countdown's end, the close button or a failed fetch dismiss the dialog.
 */
package com.ixvovo.mmrmtappay;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import config.AppConfigHolder;
import util.BrightnessHelper;
import form.FormAdapter;

import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.BarcodeView;
import com.ixvovo.mmrmbase.helper.BaseTapPayReflectHelper;
import com.ixvovo.mmrmbase.helper.TapPayReflectHelper;
import com.ixvovo.mmrmbase.model.local.TapPayCardPayCodeData;
import com.ixvovo.mmrmtappay.model.backend.CardDataBean;
import com.ixvovo.wmaformview.FormView;

import java.util.Locale;

public class CardPayCodeDialog {
    private Activity activity;

    private Dialog dialog;

    private ImageView closeButton;

    private TextView titleText;

    private TextView subtitleText;

    private TextView durationText;

    private FormView codeList;

    private TextView refreshButton;

    /**
     * Only one timer runs at a time: showPayCode cancels the previous one before replacing it, and
     * dismissal cancels it too.
     */
    private CountDownTimer countDownTimer;

    private CardDataBean cardData;

    private String payType;

    /**
     * Window brightness read when the dialog shows, a fraction from 0 to 1, or negative when the
     * window has no override; restored on dismiss.
     */
    private float savedBrightness;

    /**
     * Screen name in effect before the dialog showed, put back on dismiss.
     */
    private String savedScreenName;

    /**
     * Read only when a fetch fails, so it sees only failures reported after setFailureListener has
     * run.
     */
    private FailureListener failureListener;

    /**
     * Precondition: activity must be a BaseActivity, because the show, dismiss and load callbacks
     * cast it. The last step starts the fetch, so the dialog appears only once a code arrives.
     */
    private CardPayCodeDialog(Activity activity, CardDataBean cardData, String payType) {
        this.activity = activity;
        this.cardData = cardData;
        this.payType = payType;

        dialog = new Dialog(activity, StyleIds.dialogTheme);
        Utility.applySystemWindowFits(dialog.getWindow());
        View layout = View.inflate(activity, LayoutIds.payCodeDialog, null);

        closeButton = layout.findViewById(ViewIds.closeButton);
        titleText = layout.findViewById(ViewIds.primaryText);
        subtitleText = layout.findViewById(ViewIds.secondaryText);
        durationText = layout.findViewById(ViewIds.durationText);
        codeList = layout.findViewById(ViewIds.codeList);
        refreshButton = layout.findViewById(ViewIds.refreshText);
        ImageView topImage = layout.findViewById(ViewIds.topImage);
        ImageView midImage = layout.findViewById(ViewIds.midImage);
        ImageView bottomImage = layout.findViewById(ViewIds.bottomImage);
        TextView tipText = layout.findViewById(ViewIds.tipText);

        layout.setBackgroundColor(Color.TRANSPARENT);
        topImage.setImageResource(AppConfigHolder.getInstance().getDrawableId("img_wallet_code_top_n"));
        midImage.setImageResource(AppConfigHolder.getInstance().getDrawableId("img_wallet_code_mid_n"));
        bottomImage.setImageResource(AppConfigHolder.getInstance().getDrawableId("img_wallet_code_bottom_n"));
        tipText.setText(AppConfigHolder.getInstance().getStringId("tappaybarcode_msg"));
        tipText.setTextColor(AppConfigHolder.getInstance().getColor("fixed_dark_gray"));

        closeButton.setImageResource(AppConfigHolder.getInstance().getDrawableId("btn_nav_close_darkbg_n"));
        titleText.setTextColor(AppConfigHolder.getInstance().getColor("fixed_black"));
        subtitleText.setTextColor(AppConfigHolder.getInstance().getColor("fixed_black"));
        durationText.setTextColor(AppConfigHolder.getInstance().getColor("text_important"));
        refreshButton.setBackgroundResource(AppConfigHolder.getInstance().getDrawableId("btn_wallet_card_reload_n"));
        refreshButton.setTextColor(AppConfigHolder.getInstance().getColor("fixed_white"));
        refreshButton.setText(AppConfigHolder.getInstance().getStringId("tappaybarcode_b_refresh"));

        dialog.setContentView(layout);
        // The lambda's dialog parameter hides the field; both refer to the same Dialog here.
        dialog.setOnShowListener(dialog -> onDialogShow(activity, dialog));
        dialog.setOnDismissListener(dialog -> onDialogDismiss(activity, dialog));

        closeButton.setOnClickListener(this::onCloseClick);
        refreshButton.setOnClickListener(this::onRefreshClick);

        loadPayCode();
    }

    /**
     * Called for the first code and again on every refresh; it clears the previous barcode view so
     * that only the new one remains.
     */
    private void showPayCode(TapPayCardPayCodeData payCodeData) {
        codeList.removeAllViews();
        // This text shows until the timer's first tick replaces it with the mm:ss countdown.
        durationText.setText(payCodeData.getShowDuration());

        // Cancelling first stops an older timer from ticking over the new text or dismissing the
        // dialog early.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Duration is in seconds: 120 becomes 120000 ms, with a tick every 1000 ms.
        countDownTimer = new CountDownTimer(payCodeData.getIntDuration() * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // With 125300 ms left this gives 125 s, shown as 02:05; minutes above 99 print
                // with more digits.
                int remainTimeInSecond = (int) (millisUntilFinished / 1000);
                durationText.setText(String.format(Locale.getDefault(), "%02d:%02d", remainTimeInSecond / 60, remainTimeInSecond % 60));
            }

            @Override
            public void onFinish() {
                // Expiry closes the dialog, which fires the dismiss listener that restores
                // brightness and screen name.
                dialog.dismiss();
            }
        };
        countDownTimer.start();

        FormAdapter adapter = new FormAdapter();
        // The helper turns the fetched data into a code string, which becomes the content of a
        // single barcode form item.
        String payCode = TapPayReflectHelper.getInstance().generateCardPayCode(payCodeData);
        adapter.addItem(new BarcodeView(activity).setQRCodeImageContent(payCode));
        codeList.setAdapter(adapter);
        // On a refresh the dialog is already visible, so only its content changes.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void onDialogShow(Activity activity, DialogInterface dialog) {
        // Full brightness while the code is shown; the previous value is restored on dismiss
        savedBrightness = activity.getWindow().getAttributes().screenBrightness;
        // Passed on the same 0 to 255 scale that onDialogDismiss converts the saved fraction back
        // to.
        BrightnessHelper.setBrightness(activity, 255);

        BaseActivity baseActivity = (BaseActivity) activity;
        // Keeps the current screen name so that dismissal can put it back after this dialog
        // reports its own.
        savedScreenName = baseActivity.getGACurrentScreenName();
        baseActivity.setGACurrentScreen(activity.getString(StringIds.gaScreenName));
    }

    private void onDialogDismiss(Activity activity, DialogInterface dialog) {
        // Converts the saved fraction to the 0 to 255 scale: 0.5f gives 127 after truncation, and
        // a saved -1 gives -255, which is passed on as is.
        BrightnessHelper.setBrightness(activity, (int) (savedBrightness * 255));

        BaseActivity baseActivity = (BaseActivity) activity;
        baseActivity.setGACurrentScreen(savedScreenName);

        // Stops further ticks after a close, so no later update touches the dismissed dialog.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void onCloseClick(View v) {
        dialog.dismiss();
    }

    private void onRefreshClick(View v) {
        loadPayCode();
    }

    /**
     * This is the only way to construct the dialog. Creating one starts the fetch at once, and the
     * dialog shows itself on success.
     */
    public static CardPayCodeDialog create(Activity activity, CardDataBean cardData, String payType) {
        return new CardPayCodeDialog(activity, cardData, payType);
    }

    /**
     * The fetch uses the card's identifier and the pay type given at creation. The progress
     * callbacks cast activity to BaseActivity to show and hide its progress dialog.
     */
    private void loadPayCode() {
        TapPayReflectHelper.getInstance().getCardPayCode(activity, cardData.getCard_identifier(), payType, new BaseTapPayReflectHelper.CardPayCodeCallback() {
            @Override
            public void onStartLoad() {
                ((BaseActivity) activity).showProgressDialog();
            }

            @Override
            public void onFinishLoad() {
                ((BaseActivity) activity).dismissProgressDialog();
            }

            @Override
            public void onSuccess(TapPayCardPayCodeData payCodeData) {
                showPayCode(payCodeData);
            }

            @Override
            public void onFailure(String errorMessage) {
                if (failureListener != null) {
                    failureListener.onFailure(errorMessage);
                }
                // Calling onFinish directly dismisses the dialog through the same path as expiry,
                // and the dismiss listener then cancels the timer. If there is no timer,
                // showPayCode never ran, so nothing was shown and nothing needs closing.
                if (countDownTimer != null) {
                    countDownTimer.onFinish();
                }
            }
        });
    }

    /**
     * Returns this so the call can be chained after create.
     */
    public CardPayCodeDialog setFailureListener(FailureListener failureListener) {
        this.failureListener = failureListener;
        return this;
    }

    public interface FailureListener {
        void onFailure(String errorMessage);
    }
}
