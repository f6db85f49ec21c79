/*
 * Binds the shopping screen's web view, loading progress bar and toolbar container into the
 * activity's fields, and routes back-button clicks to the activity's btnBack. The constructor must
 * run after the activity's layout is in place, and unbind clears everything it set, including the
 * click listener.
 */
package com.pelmelia.app.shopping;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmelia.app.R;

/**
 * 商城網頁
 * View Binding
 */

public class ShoppingActivity_ViewBinding implements Unbinder {
    private ShoppingActivity target;

    /**
     * Kept only so unbind can detach the click listener that the constructor installed on this
     * view.
     */
    private View backButton;

    public ShoppingActivity_ViewBinding(final ShoppingActivity target, View source) {
        this.target = target;

        View view;
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
        target.mWebLoadingLayout = Utils.findRequiredViewAsType(source, R.id.web_progress, "field 'mWebLoadingLayout'", ProgressBar.class);
        target.mWebToolbar = Utils.findRequiredViewAsType(source, R.id.web_status_container, "field 'mWebToolbar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'btnBack'");
        backButton = view;
        // The debouncing listener drops repeated taps that arrive close together, so btnBack runs
        // once per burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.btnBack();
            }
        });
    }

    @Override
    public void unbind() {
        ShoppingActivity target = this.target;
        // Calling unbind a second time throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.mWebLoadingLayout = null;
        target.mWebToolbar = null;

        backButton.setOnClickListener(null);
        backButton = null;
    }
}
