/*
 * Shows the TapPay wallet terms and enables OK only after the user has reached the end of the
 * text. onCreate shows a progress dialog and requests the terms. BriefTermCallback then stores the
 * matched term in the package-visible term field and calls setupContent, which loads the term into
 * the WebView. A global layout listener compares the content height with the scroll view height.
 * Content that fits enables OK at once; longer content enables it only when scrolled near the
 * bottom. OK saves the read flag and opens the card page when the configured card page is
 * "card_list".
 */
package com.ixvovo.mmrmtappay;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import webcontent.BrightnessCallback;
import util.BrightnessHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.helper.TapPayReflectHelper;
import com.ixvovo.mmrmtappay.prefs.TapPayPrefs;
import com.ixvovo.mmrmtermapi.model.BriefTermBody;
import com.ixvovo.mmrmtermapi.model.TermBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import config.AppConfigHolder;
import theme.AppConfigManager;
import termapi.ApiManager;
import viewstyle.ViewStyleHelper;

import java.util.ArrayList;

@Route(path = "/tappay/TapPayTermsActivity")
public class TapPayTermsActivity extends BaseActivity {

    private NestedScrollView scrollView;
    private FrameLayout contentContainer;
    private WebView webView;
    private TextView okButton;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Written by BriefTermCallback just before it calls setupContent. It stays null when no wallet
     * term comes back.
     */
    TermBean term;
    private ResponseCallback termCallback = new BriefTermCallback(this);

    protected void bindViews() {
        scrollView = findViewById(R.id.activity_tappayterms_scroll);
        contentContainer = findViewById(R.id.activity_tappayterms_content);
        webView = findViewById(R.id.activity_tappayterms_web);
        okButton = findViewById(R.id.activity_tappayterms_ok);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tappayterms;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        requestTerms();
    }

    /**
     * Called only from BriefTermCallback, so the close button, the OK button and the layout
     * listener exist only after a matching term arrives.
     */
    final void setupContent() {
        final int navCloseIcon = AppConfigHolder.getInstance().getDrawableResId("btn_nav_close_std_n");
        addNavLeftButtonImage(navCloseIcon, view -> onCloseClicked(view));

        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final int contentHeight = contentContainer.getHeight();
                checkScrollable(contentHeight);
            }
        };

        ViewStyleHelper.applyStyle(okButton);
        okButton.setText(AppConfigHolder.getInstance().getStringResId("tappayterms_b_ok"));
        okButton.setOnClickListener(this::onOkClicked);
        final Drawable contentBackground = AppConfigManager.getInstance().getContentBackground();
        contentContainer.setBackground(contentBackground);
        ViewTreeObserver vto = webView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(globalLayoutListener);
        // OK starts disabled and visible. A term with empty content enables it at once, because
        // there is nothing to scroll.
        setOkEnabled(false);
        okButton.setVisibility(View.VISIBLE);
        if (term != null) {
            setNavTitleText(term.getTitle());
            if (!TextUtils.isEmpty(term.getContent())) {
                BrightnessHelper.loadContent(mContext,  webView, term.getContent(), new BrightnessCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                        // Forces a layout pass after the page loads, so the listener measures the
                        // height of the loaded content rather than the empty view.
                        contentContainer.getViewTreeObserver().dispatchOnGlobalLayout();
                    }
                });
            } else {
                setOkEnabled(true);
            }
        }

    }

    private void checkScrollable(final int contentHeight) {
        // For example, with a scroll view 800 px tall and content 1500 px tall, scrolling is
        // needed. OK stays disabled until onScrollChanged sees the bottom. Content of 600 px
        // enables it right away.
        if (scrollView.getHeight() < contentHeight) {
            setOkEnabled(false);
            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollChanged);
        } else {
            setOkEnabled(true);
        }
    }

    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Measures the scroll view's last child, with its top and bottom margins added, against
        // the visible height and the scroll offset.
        final View bottomContent = scrollView.getChildAt(scrollView.getChildCount() - 1);
        int padding = 0;
        if (bottomContent.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bottomContent.getLayoutParams();
            padding = lp.bottomMargin + lp.topMargin;
        }

        // Enable the button once the content is scrolled (almost) to the bottom
        final int diff = bottomContent.getHeight() - scrollView.getHeight()
                - scrollView.getScrollY() + padding;
        // For example, with a child 1500 tall, a view 800 tall, scrollY 695 and no margins, 1500 −
        // 800 − 695 = 5, which is within the 10 px tolerance. Removing the layout listener stops
        // later layouts from disabling OK again, though scrolling back up still disables it.
        if (diff <= 10) {
            setOkEnabled(true);
            webView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        } else {
            setOkEnabled(false);
        }
    }

    private void onCloseClicked(View v) {
        finish();
    }

    private void onOkClicked(View v) {
        navigateAfterTerms();
    }

    private void requestTerms() {
        BriefTermBody.Params params = new BriefTermBody.Params();
        // Requests only the "TapPay-Wallet" type, the same type the callback filters on.
        params.setType(new ArrayList<String>() {{
            add("TapPay-Wallet");
        }});
        BriefTermBody body = new BriefTermBody(params);
        showProgressDialog();
        ApiManager.getInstance().getBriefTerms(body, new ApiCallback(mContext, termCallback));
    }

    public void navigateAfterTerms() {
        String tapPayCardPage = TapPayReflectHelper.getInstance().getTapPayCardPage();
        // Only "card_list" does anything. For any other value the OK button neither saves the read
        // flag nor navigates.
        switch (tapPayCardPage) {
            case "card_list":
                TapPayPrefs.setTermsRead(mContext, true);
                ARouter.getInstance().build(getString(R.string.wallet_card_page)).navigation();
                break;
        }
    }

    private void setOkEnabled(final boolean enabled) {
        okButton.setEnabled(enabled);
    }
}
