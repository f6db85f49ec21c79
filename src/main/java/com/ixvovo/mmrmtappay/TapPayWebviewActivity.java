/*
 * Hosts a WebView for wallet pages opened with a web_url extra, reachable through the ARouter path
 * on the class. onCreate binds the view, reads the URL, wires the nav back button and then loads
 * the page, in that order because setupWebView needs both the view and the URL. The WebViewClient
 * checks every navigation. Bind-finish URLs show a result dialog and then return home,
 * pay-auth-finish URLs end the activity with a result, and any other URL loads in the same view.
 */
package com.ixvovo.mmrmtappay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import config.AppConfigHolder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;

@Route(path = "/tappay/TapPayWebviewActivity")
public class TapPayWebviewActivity extends BaseActivity {

    private WebView webView;

    private String url;

    protected void bindViews() {
        webView = findViewById(ViewIds.webView);
    }

    /**
     * Leaves url null when the intent has no extras.
     */
    private void readWebUrl() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString("web_url");
        }
    }

    private void setupBackButton() {
        getNavBackButton().setOnClickListener(this::onBackClick);
    }

    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The title is read before the new URL loads, so it is the title of the page being
                // left.
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    setNavTitleText(title);
                }
                Uri uri = Uri.parse(url);
                // TapPay wallet result pages carry their outcome in "status"; "0" is success
                if (url.contains("TapPayWallet/bind_card_finish")) {
                    // String.valueOf turns a missing status into "null", which falls to the
                    // failure branch.
                    switch (String.valueOf(uri.getQueryParameter("status"))) {
                        case "0":
                            // Both outcomes end at home once the dialog is acknowledged; only the
                            // message differs.
                            Utility.showCommonDialog(mContext, getString(AppConfigHolder.getInstance().getStringId("tappaybind_a_success")), TapPayWebviewActivity.this::navigateHomeOnSuccess);
                            break;
                        default:
                            Utility.showCommonDialog(mContext, getString(AppConfigHolder.getInstance().getStringId("tappaybind_a_failure")), TapPayWebviewActivity.this::navigateHomeOnFailure);
                            break;
                    }
                } else if (url.contains("TapPayWallet/pay_auth_finish")) {
                    switch (String.valueOf(uri.getQueryParameter("status"))) {
                        case "0":
                            // Success returns RESULT_OK to the caller; the failure path finishes
                            // without setting a result, so the caller gets RESULT_CANCELED.
                            setResult(RESULT_OK);
                            finish();
                            break;
                        default:
                            Utility.showCommonDialog(mContext, getString(AppConfigHolder.getInstance().getStringId("tappayonlinepay_a_failure")), TapPayWebviewActivity.this::finishOnFailure);
                            break;
                    }
                } else {
                    // Other links load in place, keeping them inside this WebView.
                    view.loadUrl(url);
                }
                // Returning true means the WebView does not load the URL itself, so every load
                // goes through the branches above.
                return true;
            }
        });
        webView.loadUrl(url);
    }

    private void navigateHomeOnSuccess(View v) {
        // CLEAR_TOP with SINGLE_TOP brings an existing home activity forward and closes those
        // above it, passing action 1.
        ARouter.getInstance().build(getString(StringIds.homeRoute))
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .withInt("action", 1)
                .navigation(mContext);
    }

    private void navigateHomeOnFailure(View v) {
        ARouter.getInstance().build(getString(StringIds.homeRoute))
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .withInt("action", 1)
                .navigation(mContext);
    }

    private void finishOnFailure(View v) {
        finish();
    }

    /**
     * The nav back button closes the activity at once, unlike the system back key, which walks
     * WebView history first.
     */
    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected int getContentView() {
        return LayoutIds.tapPayWebview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        readWebUrl();
        setupBackButton();
        setupWebView();
    }
}
