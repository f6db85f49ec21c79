package com.ixvovo.mmrmbase.helper;

import android.app.Activity;
import android.content.Context;

import com.ixvovo.mmrmbase.model.local.TapPayCardPayCodeData;
import com.pelmelia.app.R;

/**
 * Reaches the wallet (tappay) module through the app's helper.CustomTapPayReflectHandler, found by
 * name, so that modules need not depend on each other. It also remembers which wallet page the
 * member was headed for ("card_list") while sign-in, terms or the payment password come first.
 */
public class TapPayReflectHelper {
    private static TapPayReflectHelper instance;
    private final BaseTapPayReflectHelper handler;
    private String tapPayCardPage = "";

    private TapPayReflectHelper(BaseTapPayReflectHelper handler) {
        this.handler = handler;
    }

    public static synchronized TapPayReflectHelper getInstance() {
        if (instance == null) {
            instance = new TapPayReflectHelper((BaseTapPayReflectHelper) ReflectHandlers.create("CustomTapPayReflectHandler"));
        }
        return instance;
    }

    public void setTapPayCardPage(String page) {
        tapPayCardPage = page;
    }

    public String getTapPayCardPage() {
        return tapPayCardPage;
    }

    /** The route of the wallet page the member was headed for; the card list when none is set. */
    public String getTapPayCardPagePath(Context context) {
        return context.getString(R.string.route_tappay_card_list);
    }

    public boolean openTapPayWebViewPage(Context context, String paymentContextStr) {
        return handler.openTapPayWebViewPage(context, paymentContextStr);
    }

    public void openTapPayDirectPayPage(Context context) {
        handler.openTapPayDirectPayPage(context);
    }

    public void openTapPayOnlinePayPageWithoutCCV(Context context) {
        handler.openTapPayOnlinePayPageWithoutCCV(context);
    }

    public void openTapPayCardListPage(Context context) {
        handler.openTapPayCardListPage(context);
    }

    public void showTapPaySettingDialog(Context context) {
        handler.showTapPaySettingDialog(context);
    }

    public void openTapPaySelectCardPage(Context context) {
        handler.openTapPaySelectCardPage(context);
    }

    public void openPaymentPasswordVerificationPage(Context context, String routePath) {
        handler.openPaymentPasswordVerificationPage(context, routePath);
    }

    public String generateCardPayCode(TapPayCardPayCodeData tapPayCardPayCodeData) {
        return handler.generateCardPayCode(tapPayCardPayCodeData);
    }

    public void getCardPayCode(Context context, String cardToken, String paymentPassword, BaseTapPayReflectHelper.CardPayCodeCallback callback) {
        handler.getCardPayCode(context, cardToken, paymentPassword, callback);
    }

    public void showTapPayBarcode(Activity activity, String selectCardJsonStr, String cardPayCode) {
        handler.showTapPayBarcode(activity, selectCardJsonStr, cardPayCode);
    }
}
