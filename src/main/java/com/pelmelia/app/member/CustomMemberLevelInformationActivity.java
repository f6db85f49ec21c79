/*
 * Shows the member's level progress as two bars: one toward the next level and one toward keeping
 * the current level. onCreate binds the two forms and their labels, styles them from the app
 * config, then requests member info. The callback stores the level data and fills the bars, or
 * switches to the error view when the payload is empty or the request fails. Each bar is a single
 * ProgressView in its own FormAdapter, with a detail line built from the level amounts.
 */
package com.pelmelia.app.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelmelia.app.model.backend.LevelInfoBean;
import com.pelmelia.app.model.backend.QueryMemberInfoBody;
import com.pelmelia.app.model.backend.QueryMemberInfoResponse;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.formitem.ProgressView;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmaformview.FormView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import res.DimenRes;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import config.AppConfigHolder;
import theme.AppConfigManager;
import api.CardApiClient;
import form.FormAdapter;

@Route(path = "/app/CustomMemberLevelInformationActivity")
public class CustomMemberLevelInformationActivity extends BaseActivity {

    /**
     * levelupProgressForm holds the upgrade bar and levelRenewProgressForm the renew bar; each
     * gets a new adapter every time it is bound.
     */
    private FormView levelupProgressForm, levelRenewProgressForm;
    private TextView tvReUpgrade, tvReRenew;
    FormView mLevelInformationUpgradeForm, mLevelInformationRenewForm; // bound by the _ViewBinding, the same views as above
    TextView mLevelInformationUpgradeHeader, mLevelInformationRenewHeader;
    private FormAdapter levelupAdapter, levelRenewAdapter;
    private LevelInfoBean levelInfoBean;
    /**
     * Read by checkLoadComplete. Nothing in this class adds to it, so it is empty whenever it is
     * checked, and the progress dialog is dismissed once the single request completes.
     */
    private List requestTags = new ArrayList();

    @Override
    protected int getContentView() {
        return LayoutRes.activity_custom_member_level_information;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are bound before setupTexts styles them and before the request can complete.
        bindViews();
        setupTexts();
        fetchLevelInfo();
    }

    private ResponseCallback levelInfoCallback = new ResponseCallback() {
        public void handleLevelInfo(QueryMemberInfoResponse response) {
            // An empty payload is treated as an error; otherwise error status is cleared before
            // the bars are bound.
            if (!response.isPayloadEmpty()) {
                setErrorStatus(false);
                levelInfoBean = response.getPayload().getLevelInfo();
                onLevelInfoLoaded();
            } else {
                setErrorStatus(true);
            }
        }

        @Override
        public void onRequestSuccess(Object response) {
            handleLevelInfo((QueryMemberInfoResponse) response);
        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String responseCode,
                                     String responseMsg) {
            setErrorStatus(true);
        }

        @Override
        public void onRequestDone(String requestTag) {
            requestTags.remove(requestTag);
            checkLoadComplete();
        }
    };

    private void bindViews() {
        levelupProgressForm = findViewById(IdRes.form_levelup_progress);
        levelRenewProgressForm = findViewById(IdRes.form_level_renew_progress);
        tvReUpgrade = findViewById(IdRes.tv_re_upgrade);
        tvReRenew = findViewById(IdRes.tv_re_renew);
    }

    private void setupTexts() {
        setNavTitleText(StringRes.level_information_title);
        // Both labels use the config color named background_text_second and string resources
        // looked up by key in the app config.
        tvReUpgrade.setTextColor(AppConfigHolder.getInstance().getColor("background_text_second").intValue());
        tvReUpgrade.setText(AppConfigHolder.getInstance().getStringResId("levelinformation_upgrade"));
        tvReRenew.setTextColor(AppConfigHolder.getInstance().getColor("background_text_second").intValue());
        tvReRenew.setText(AppConfigHolder.getInstance().getStringResId("levelinformation_renew"));

        levelupProgressForm.setBackground(AppConfigManager.getInstance().getFormBackground());
        levelRenewProgressForm.setBackground(AppConfigManager.getInstance().getFormBackground());
    }

    private void fetchLevelInfo() {
        showProgressDialog();
        QueryMemberInfoBody b = new QueryMemberInfoBody(new QueryMemberInfoBody.RequestBody());
        CardApiClient.getInstance().queryMemberInfo(b, new ApiCallback(mContext, levelInfoCallback));
    }

    private void onLevelInfoLoaded() {
        // With a next-level code, both bars are filled; without one, only the renew bar is filled
        // and the upgrade form stays empty.
        if (!TextUtils.isEmpty(levelInfoBean.getNextLevelCode())) {
            bindUpgradeProgress();
            bindRenewProgress();
        } else {
            bindRenewProgress();
        }
    }

    private void bindRenewProgress() {
        NumberFormat format = new DecimalFormat("#,###");
        // The detail text gets two values, BASL_CND minus DIFF_AMT and then BASL_CND, both grouped
        // with "#,###". For example, 50000 and 12000 give 38,000 and 50,000 for the format string.
        ProgressView item_renewProgressView = createProgressView(LevelInfoBean.PERCENTAGE_MAX, levelInfoBean.getRenewLevelPercentage(), getString(StringRes.level_progress_format, format
                .format(levelInfoBean.getBASL_CND() - levelInfoBean.getDIFF_AMT()), format
                .format(levelInfoBean.getBASL_CND())));
        levelRenewAdapter = new FormAdapter();
        levelRenewAdapter.addItem(item_renewProgressView);
        levelRenewProgressForm.setAdapter(levelRenewAdapter);
    }

    private void bindUpgradeProgress() {
        NumberFormat format = new DecimalFormat("#,###");
        // Built like the renew bar but from the _U fields: with BASL_CND_U 100000 and DIFF_AMT_U
        // 25000, the values are 75,000 and 100,000.
        ProgressView item_updateProgressView = createProgressView(LevelInfoBean.PERCENTAGE_MAX, levelInfoBean.getUpgradeLevelPercentage(), getString(StringRes.level_progress_format, format
                .format(levelInfoBean.getBASL_CND_U() - levelInfoBean.getDIFF_AMT_U()), format
                .format(levelInfoBean.getBASL_CND_U())));
        levelupAdapter = new FormAdapter();
        levelupAdapter.addItem(item_updateProgressView);
        levelupProgressForm.setAdapter(levelupAdapter);
    }

    private void checkLoadComplete() {
        if (requestTags.isEmpty()) {
            dismissProgressDialog();
        }
    }

    /**
     * The bar's maximum is passed in. Both callers use PERCENTAGE_MAX (100), so progress reads as a percentage.
     */
    private ProgressView createProgressView(int maxValue, int progress, String detailText) {
        // Top and bottom padding come from separate dimens; the bar has no side padding.
        int padding_16 = getResources().getDimensionPixelSize(DimenRes.progress_padding_top);
        int padding_8 = getResources().getDimensionPixelSize(DimenRes.progress_padding_bottom);
        return new ProgressView(mContext)
                .setProgressDrawable(ContextCompat.getDrawable(mContext, DrawableRes.progress_bar_drawable))
                .setTitleText(StringRes.level_progress_title)
                .setPadding(0, padding_16, 0, padding_8)
                .setProgressBarMaxValue(maxValue)
                .setProgressBarProgressValue(progress)
                .setDetailText(detailText);
    }
}
