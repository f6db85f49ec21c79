/*
 * Loads one CMS page by id and shows its title in the nav bar and its HTML content in a WebView.
 * onCreate reads the id, binds the WebView with the style helper's page background, then starts
 * the request behind a progress dialog. The response callback closes the dialog when the request
 * is done and fills the views on success; on failure it shows a dialog and the error status.
 */
package com.ixvovo.mmrmcms;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;

import util.BrightnessHelper;

import cmsstyle.CMSStyleHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmcms.model.backend.CMSBookPageBody;
import com.ixvovo.mmrmcms.model.backend.CMSBookPageResponse;
import com.ixvovo.mmrmcms.network.CMSAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import res.IdRes;
import res.LayoutRes;

@Route(path = "/cms/SimpleStyleCMSPageActivity")

public class SimpleStyleCMSPageActivity extends BaseActivity {

    /**
     * Read from the "simple_style_cms_page_page_id" extra, or the picture book's
     * "picture_style_cms_page_page_id" (route_cms_picture_page), and 0 when both are absent.
     */
    private int pageId;
    private WebView webView;
    /**
     * Shared with loadPage; onRequestDone closes the dialog that loadPage opens, whether the
     * request succeeds or fails.
     */
    private final ResponseCallback pageCallback = new ResponseCallback() {
        @Override
        public void onRequestDone(String tag) {
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isError, String tag, String errorMessage) {
            Utility.showRequestFailureDialog(mContext, isError, errorMessage);
            setErrorStatus(true);
        }

        @Override
        public void onRequestSuccess(Object baseResponse) {
            onPageLoaded((CMSBookPageResponse) baseResponse);
        }

        public void onPageLoaded(CMSBookPageResponse response) {
            // The title is set even when the content is empty.
            setNavTitleText(response.getData().getTitle());
            String content = response.getData().getContent();
            // Null or empty content leaves the WebView blank.
            if (!TextUtils.isEmpty(content)) {
                BrightnessHelper.loadHtmlContent(mContext, webView, content);
            }
        }
    };
    private FrameLayout container;

    private void loadPage() {
        CMSBookPageBody.Params params = new CMSBookPageBody.Params();
        params.setPage_id(pageId);
        CMSBookPageBody cmsBookBody = new CMSBookPageBody(params);
        // Shown here and dismissed in pageCallback's onRequestDone.
        showProgressDialog();
        CMSAPI.getInstance().cmsBookPage(cmsBookBody, new ApiCallback(mContext, pageCallback));
    }

    private void readIntentPageId() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            pageId = getIntent().getExtras().getInt("simple_style_cms_page_page_id",
                    getIntent().getExtras().getInt("picture_style_cms_page_page_id"));
        }
    }

    private void initViews() {
        container = findViewById(IdRes.webViewContainer);
        webView = findViewById(IdRes.pageWebView);
        webView.setBackground(CMSStyleHelper.getInstance().getPageBackground());
    }

    @Override
    protected int getContentView() {
        return LayoutRes.simpleStyleCmsPage;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentPageId();
        // The views must be bound before loadPage, because the callback writes into webView.
        initViews();
        loadPage();
    }
}
