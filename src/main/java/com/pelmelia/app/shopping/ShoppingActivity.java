/*
 * Shows a web page in a WebView, starting from the URL stored in private preferences "web_pref"
 * under key "url"; saveUrl writes that URL and getSavedUrl reads it, so a caller saves the URL
 * before opening this screen. onCreate binds the views, applies the WebView settings and reads the
 * URL, adds the nav buttons, then installs the clients and starts the first load. Links on the
 * same scheme and host as the saved URL are loaded with a member token header when the user is
 * logged in, and other links load without it. JavaScript dialogs use the app's common dialogs,
 * downloads open in another app, and Back walks the page history before it closes the screen.
 */
package com.pelmelia.app.shopping;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelmelia.aesjni.Encrypt;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.BaseStringRes;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.MemberHelper;

import java.util.HashMap;

import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

@Route(path = "/app/ShoppingActivity")
public class ShoppingActivity extends BaseActivity {

    private RelativeLayout contentLayout;
    private WebView webView;

    // 目前的網址.
    private String shareUrl;

    // 是否正在讀取中
    private boolean isLoading;

    private ProgressBar progressBar;

    private WebSettings webSettings;

    private View closeButton;

    // The same views again, as ShoppingActivity_ViewBinding binds them (ButterKnife).
    WebView mWebView;
    ProgressBar mWebLoadingLayout;
    RelativeLayout mWebToolbar;

    /**
     * Takes no view and closes the screen the same way the close button does.
     */
    void btnBack() {
        onCloseClick(null);
    }

    // 初始化view
    private void initViews() {
        // Looks these views up in the layout from getContentView; every later setup step
        // dereferences these fields, so this must run first.
        webView = findViewById(IdRes.shoppingWebView);
        progressBar = findViewById(IdRes.shoppingProgressBar);
        contentLayout = findViewById(IdRes.shoppingContentLayout);
        closeButton = findViewById(IdRes.closeButton);
    }

    /**
     * 取得目前儲存用以顯示於導覽列右方的分享按鈕對應分享內容的網址
     * @param context context
     * @return 網址
     */
    public static String getSavedUrl(Context context) {
        // Returns an empty string when saveUrl has never written the key.
        SharedPreferences sharedPreferences = context.getSharedPreferences("web_pref",
                MODE_PRIVATE);
        String url = sharedPreferences.getString("url", "");
        return url;
    }

    // 做基本設定
    private void initWebSettings() {
        // 取出WebView的相關設定
        webSettings = webView.getSettings();
        // 是否要開啟Javascript
        webSettings.setJavaScriptEnabled(true);
        // Lets page scripts open windows without a user gesture and use localStorage and
        // sessionStorage.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // 是否要支援縮放功能
        webSettings.setSupportZoom(true);
        // 是否要出現縮放的控制項目
        webSettings.setBuiltInZoomControls(true);
        // 是否不顯示縮放控制項
        webSettings.setDisplayZoomControls(false);
        // 取得儲存的網址
        shareUrl = getSavedUrl(mContext);
    }

    // 設定導覽列按鈕
    private void initNavButtons() {
        // The share icon goes on the right of the nav bar, the content layout starts hidden, and
        // the close button finishes the activity.
        addNavRightButton(DrawableRes.shareIcon, view -> shareContent(view));
        contentLayout.setVisibility(View.GONE);
        closeButton.setOnClickListener(view -> onCloseClick(view));

    }

    private void shareContent(View view) {
        // Sends the URL as plain text through a system chooser; the new-document flag lets the
        // target open as its own task entry.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // shareUrl is assigned only in initWebSettings, so following links inside the page does
        // not change what is shared; the URL the screen opened with is always the one sent.
        intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        startActivity(Intent.createChooser(intent, getString(BaseStringRes.shareChooserTitle)));
    }

    /**
     * 關閉按鈕的OnClick事件.
     * @param view view.
     */
    private void onCloseClick(View view) {
        finish();
    }

    /**
     * 以外部瀏覽器開啟下載網址.
     * @param url                原始的下載網址.
     * @param userAgent          原始userAgent.
     * @param contentDisposition 原始contentDisposition
     * @param mimetype           原始mimetype
     * @param contentLength      原始contentLength
     */
    private void openDownloadUrl(String url, String userAgent, String contentDisposition,
                                 String mimetype, long contentLength) {
        // Only the URL is used and the other download details are ignored; the link goes to any
        // app that can view browsable links.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * 讀取網址，如果已經登入帶上TOKEN.
     * @param url url
     */
    private void loadUrlWithToken(String url) {
        // When logged in, the member token is passed through Encrypt.encryptIfNotEmpty with
        // "release" and sent as the "member_access_token" header of this load only; an empty saved
        // URL is passed to loadUrl as it is.
        boolean isLogin = MemberHelper.isLogin(mContext);
        if (isLogin) {
            HashMap<String, String> extraHeaders = new HashMap<>();
            String token = MemberHelper.getMemberAccessToken(mContext);
            String encryptToken = Encrypt.encryptIfNotEmpty(mContext, token, "release");
            extraHeaders.put("member_access_token", encryptToken);
            webView.loadUrl(url, extraHeaders);
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * 判斷網址是否與初始網址屬於同一站台.
     * @param url url
     * @return 是否為同一站台
     */
    private boolean isSameSiteAsSavedUrl(String url) {
        // An empty saved URL or target URL never counts as the same site.
        if (TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri base = Uri.parse(shareUrl);
        Uri target = Uri.parse(url);
        String baseHost = base.getHost();
        String baseScheme = base.getScheme();
        // Only scheme and host are compared, ignoring letter case, port and path; for example an
        // https saved URL on host H matches an HTTPS link on host h, but an http link on the same
        // host does not.
        return baseHost != null && baseHost.equalsIgnoreCase(target.getHost())
                && baseScheme != null && baseScheme.equalsIgnoreCase(target.getScheme());
    }

    // 設定loading狀態
    private void setLoading(boolean loading) {
        // Shows the progress bar while a page loads and hides it again when loading ends.
        isLoading = loading;
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 將網址儲存，以做為對應分享的內容.
     * @param context context.
     * @param url     url.
     */
    public static void saveUrl(Context context, String url) {
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so a later getSavedUrl in the same process already sees the new URL.
        SharedPreferences sharedPreferences = context.getSharedPreferences("web_pref",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("url", url);
        editor.apply();
    }

    // 設定web view
    private void setupWebView() {
        // Page start shows the progress bar and page finish hides it; link handling decides, link
        // by link, whether the token header goes along.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                String title = webView.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    // A page with no title keeps the previous nav title.
                    setNavTitleText(title);
                }
                setLoading(false);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                setLoading(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Extra headers from loadUrl apply only to that one request, so each same-site
                // link has to be loaded again through loadUrlWithToken to carry the token.
                if (isSameSiteAsSavedUrl(url)) {
                    loadUrlWithToken(url);
                } else {
                    webView.loadUrl(url);
                }
                // Returns true because this method has already started the load itself; returning
                // false would make the WebView also load the URL, without the header.
                return true;
            }
        });
        // Webview內容形式下載事件
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype,
                                     contentLength) -> openDownloadUrl(url, userAgent,
                contentDisposition, mimetype, contentLength));
        // The chrome client comes from an overridable factory, so a subclass can replace the
        // dialog handling.
        webView.setWebChromeClient(createChromeClient());
        // 開始讀取網頁
        loadUrlWithToken(shareUrl);
    }

    /**
     * 產生自定的WebChromeClient，覆寫產生Alert、Dialog的部分用以使用MMRM統一的Dialog.
     * @return 產生的WebChromeClient.
     */
    protected WebChromeClient createChromeClient() {
        // Each handler returns true so the WebView shows no dialog of its own; the page's script
        // stays paused until the JsResult is confirmed or cancelled from a button.
        return new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {

                // The alert has only one outcome, so the dialog button just confirms.
                Utility.showCommonDialog(mContext, message, v -> {
                    // 觸發確認後繼續網頁流程
                    result.confirm();
                });
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       JsResult result) {
                String title = getString(StringRes.dialogTitle);
                String confirmText = getString(StringRes.confirm);
                String cancelText = getString(StringRes.cancel);

                // The confirm button answers the script's confirm() with true and the cancel
                // button with false.
                Utility.showTwoButtonCommonDialog(mContext, title,
                        message, false, confirmText,
                        view1 -> result.confirm(), cancelText,
                        view12 -> result.cancel());

                // 觸發按鈕後繼續同步網頁流程
                return true;

            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {

                String title = getString(StringRes.dialogTitle);
                String hintText = "";
                String confirmText = getString(StringRes.confirm);
                String cancelText = getString(StringRes.cancel);

                Utility.EditTextCommonDialogClickListener listener =
                        new Utility.EditTextCommonDialogClickListener() {
                            @Override
                            public void onNegativeCLick() {
                                // 觸發按鈕後繼續同步網頁流程
                                result.cancel();
                            }

                            @Override
                            public void onPositiveClick(String text) {
                                result.confirm(text);
                            }
                        };
                // The input starts with the page's default value and an empty hint; OK returns the
                // typed text to the script and cancel returns null.
                Utility.showEditTextCommonDialog(mContext, title, message,
                        hintText, defaultValue, -1, confirmText, cancelText, listener);
                // 使用MMRM原有Dialog、不觸發handler階段手動操作對話框
                return true;
            }
        };
    }

    @Override
    protected int getContentView() {
        return LayoutRes.activityShopping;
    }

    /**
     * Back goes one step back in the WebView history and only closes the screen when no earlier
     * page is left.
     */
    @Override
    public void onBackPressed() {
        // 取出每張網頁的歷史紀錄
        if (webView.canGoBack()) {
            // 回去前一頁
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before settings and buttons use them, and setupWebView comes last
        // because it starts the first load with the URL that initWebSettings read.
        super.onCreate(savedInstanceState);
        // 初始化
        initViews();
        initWebSettings();
        // 初始化nav bar右方的按鈕
        initNavButtons();
        setupWebView();
    }
}
