/*
 * Routes taps on numbered buttons from several screens to their actions as ARouter navigation
 * passes through. For a postcard whose extras set is_intercept, process reads
 * intercept_route_code, then that page's button id. Brand and store pages also send a JSON bean,
 * which is decoded with Gson. It then starts a launch helper: the shopping web page, the wallet, a
 * fan page or point transfer. All shopping paths end in the String overload. The postcard then
 * continues if it carries intercept_scheme_url and is interrupted otherwise; postcards without the
 * flag pass through untouched.
 */
package com.pelmelia.app.interceptor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import util.BrightnessHelper;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.pelmelia.app.helper.ExternalMetaHelper;
import com.pelmelia.app.shopping.ShoppingActivity;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.BaseMyApplication;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.helper.TapPayReflectHelper;
import com.ixvovo.mmrmconfigapi.helper.ConfigCacheHelper;
import com.ixvovo.mmrmconfigapi.helper.ConfigCacheResult;
import com.ixvovo.mmrmconfigapi.model.local.ConfigCacheCallback;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;

import java.util.Collections;

import stream.StreamHelper;
import res.StringRes;

/**
 * ARouter runs interceptors with smaller priority numbers first, so this one (101) acts before
 * SchemeInterceptor (102), which only sees postcards this one continues.
 */
@Interceptor(name = "/app/HomeButtonInterceptor", priority = 101)
public class ButtonIdInterceptor implements IInterceptor {

    /**
     * Set in init and null until then; used for string resources, config loading, saving the
     * shopping URL and navigation.
     */
    private Context mContext;

    // home_main_page
    public static final int HOME_MAIN_BUTTON_ONLINE_SHOPPING = 100;

    // home_drawer
    public static final int HOME_DRAWER_BUTTON_ONLINE_SHOPPING = 100;
    /** The wallet: its card list, and its settings (the payment password). */
    public static final int HOME_DRAWER_BUTTON_WALLET = 101;
    public static final int HOME_DRAWER_BUTTON_WALLET_SETTING = 102;

    // member_main_page
    public static final int MEMBER_HOME_POINT_TRANSFER = 100;

    // brand_page
    public static final int BRAND_HOME_MAIN_BUTTON_ONLINE_SHOPPING = 100;
    public static final int BRAND_HOME_MAIN_BUTTON_FACEBOOK_FAN_PAGE = 101;

    // store_detail
    public static final int STORE_DETAIL_BOTTOM_BUTTONS_ONLINE_SHOPPING = 100;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (postcard.getExtras() != null
                && postcard.getExtras().getBoolean("is_intercept")) {
            Bundle bundle = postcard.getExtras();
            // Selects the sending page: 1 home main, 2 home drawer, 4 member, 6 brand, 7 store
            // detail. Button ids repeat across pages, for example 100 is shopping on four pages
            // and point transfer on the member page, so an id means something only after this code
            // is known. getInt returns 0 for an absent key, and 0 matches no button, so nothing
            // launches.
            int routeCode = bundle.getInt("intercept_route_code");
            if (routeCode == 1) {
                int buttonId = bundle.getInt("home_interceptor_main_button_button_id");
                if (buttonId == HOME_MAIN_BUTTON_ONLINE_SHOPPING) {
                    launchOnlineShoppingWebView();
                }
            }
            if (routeCode == 2) {
                int buttonId = bundle.getInt("home_interceptor_main_drawer_button_id");
                if (buttonId == HOME_DRAWER_BUTTON_ONLINE_SHOPPING) {
                    launchOnlineShoppingWebView();
                } else if (buttonId == HOME_DRAWER_BUTTON_WALLET || buttonId == HOME_DRAWER_BUTTON_WALLET_SETTING) {
                    launchWallet(buttonId == HOME_DRAWER_BUTTON_WALLET_SETTING);
                }
            }
            if (routeCode == 6) {
                int buttonId = bundle.getInt("brand_home_button_id");
                String brandInformationString = bundle.getString("brand_home_brand_information");
                Gson gson = new Gson();
                // The brand's external meta list from this decoded bean supplies the ec_url and
                // fb_url values that the two brand helpers look up.
                BrandInformationBean brandInformationBean = gson.fromJson(brandInformationString, BrandInformationBean.class);
                switch (buttonId) {
                    case BRAND_HOME_MAIN_BUTTON_ONLINE_SHOPPING:
                        launchOnlineShoppingWebView(brandInformationBean);
                        break;
                    case BRAND_HOME_MAIN_BUTTON_FACEBOOK_FAN_PAGE:
                        launchFacebookFanPage(brandInformationBean);
                        break;
                }
            }
            if (routeCode == 7) {
                int buttonId = bundle.getInt("store_detail_button_id");
                String storeInformationString = bundle.getString("store_detail_store_information");
                Gson gson = new Gson();
                StoreInformationBean storeInformationBean = gson.fromJson(storeInformationString, StoreInformationBean.class);
                switch (buttonId) {
                    case STORE_DETAIL_BOTTOM_BUTTONS_ONLINE_SHOPPING:
                        // Only stores whose external meta marks them as EC stores open shopping,
                        // and they use their own ec_url value instead of the loaded config.
                        if (ExternalMetaHelper.isECStore(storeInformationBean.getExternal_meta())) {
                            launchOnlineShoppingWebView(
                                    ExternalMetaHelper.getValue(storeInformationBean.getExternal_meta(), "ec_url"));
                        }
                        break;
                    default:
                }
            }
            if (routeCode == 4) {
                int buttonId = bundle.getInt("member_interceptor_main_button_id");
                if (buttonId == MEMBER_HOME_POINT_TRANSFER) {
                    ARouter.getInstance().build(mContext.getString(StringRes.PRO_POINT_TRANSFER_MAIN_ACTIVITY_PATH)).navigation();
                }
            }

            // The button action has already started by this point. With a scheme URL the postcard
            // goes on to later interceptors. Without one it is interrupted with a null reason, so
            // the original route never opens, even when no route code or button matched.
            if (!TextUtils.isEmpty(postcard.getExtras().getString("intercept_scheme_url"))) {
                callback.onContinue(postcard);
            } else {
                callback.onInterrupt(null);
            }
        } else {
            callback.onContinue(postcard);
        }
    }

    /**
     * Used by the home pages, which carry no bean: shows a progress dialog, loads the ec_url
     * config entry, then passes it to the String overload. It does nothing unless the last
     * activity is a BaseActivity, which the dialog calls need; a failed load only closes the
     * dialog.
     */
    private void launchOnlineShoppingWebView() {
        Activity activity = BaseMyApplication.getLastActivity();
        if (activity instanceof BaseActivity) {
            activity.runOnUiThread(() -> {
                // The callback closes the dialog on this captured activity, the one that opened
                // it.
                Activity lastActivity = activity;
                ((BaseActivity) activity).showProgressDialog();
                ConfigCacheHelper.getInstance().loadConfigs(mContext, Collections.singletonList("ec_url"), new ConfigCacheCallback() {
                    @Override
                    public void onDataLoad(ConfigCacheResult result) {
                        ((BaseActivity) lastActivity).dismissProgressDialog();
                        String url = result.getConfigMap().get("ec_url");
                        launchOnlineShoppingWebView(url);
                    }

                    @Override
                    public void onLoadFail(boolean enableServiceUse, String message, String detail) {
                        ((BaseActivity) lastActivity).dismissProgressDialog();
                    }
                });
            });
        }
    }

    /**
     * The wallet's card list (its own sign-in, payment password and terms checks come first), or,
     * for a signed-in member, its settings; from the top activity, on the UI thread.
     */
    private void launchWallet(boolean setting) {
        Activity activity = BaseMyApplication.getLastActivity();
        if (activity instanceof BaseActivity) {
            activity.runOnUiThread(() -> {
                if (!setting) {
                    TapPayReflectHelper.getInstance().openTapPayCardListPage(activity);
                } else if (LoginChecker.loginCheck(activity, "")) {
                    TapPayReflectHelper.getInstance().showTapPaySettingDialog(activity);
                }
            });
        }
    }

    /**
     * Stores the URL through ShoppingActivity.saveUrl before navigating, so it is saved by the
     * time the shopping route opens.
     */
    private void launchOnlineShoppingWebView(String ecUrl) {
        ShoppingActivity.saveUrl(mContext, ecUrl);
        ARouter.getInstance().build(mContext.getString(StringRes.PRO_ONLINE_SHOPPING_ACTIVITY_PATH)).navigation(mContext);
    }

    private void launchOnlineShoppingWebView(BrandInformationBean model) {
        // Takes the first external meta entry keyed ec_url. For example, entries fb_url then
        // ec_url yield the ec_url value, and a list without ec_url opens nothing.
        StreamHelper.of(model.getExternal_meta())
                .filter(NativeResultBean -> TextUtils.equals(NativeResultBean.getKey(), "ec_url"))
                .findFirst()
                .ifPresent(valueBean -> launchOnlineShoppingWebView(valueBean.getValue()));
    }

    private void launchFacebookFanPage(BrandInformationBean model) {
        // Same lookup keyed on fb_url, but the value opens through BrightnessHelper.webviewJumpTo
        // on the last activity.
        StreamHelper.of(model.getExternal_meta())
                .filter(NativeResultBean -> TextUtils.equals(NativeResultBean.getKey(), "fb_url"))
                .findFirst()
                .ifPresent(valueBean -> BrightnessHelper.webviewJumpTo(
                        BaseMyApplication.getLastActivity(),
                        valueBean.getValue(),
                        ""
                ));
    }
}
