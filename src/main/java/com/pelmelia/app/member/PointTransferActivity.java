/*
 * Builds a point-transfer screen in one FormAdapter on the binding's RecyclerView: a recipient
 * mobile input, a point amount input, a running total line, a submit button and a footer text.
 * Each edit in the two inputs is pushed into PointTransferViewModel, which holds the transfer
 * state; the activity only checks that the inputs are filled and calls transfer. The view model
 * reports back in three ways: the point balance LiveData fills the total line, the copywriting
 * LiveData fills the footer, and a listener delivers the transfer result for a dialog. onCreate
 * builds the form before it obtains the view model.
 */
package com.pelmelia.app.member;

import theme.AppConfigManager;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.model.local.AlertMessage;
import com.ixvovo.mmrmmember.MemberFormKit;
import com.ixvovo.mmrmnetwork.model.member.MemberProfileDataBean;

import java.util.ArrayList;

import form.FormAdapter;

import formitem.FormButtonBuilder;
import formkit.TextItem;
import formkit.EditTextItem;
import formitem.FormSpaceBuilder;

import res.ColorRes;
import res.DimenRes;
import res.DrawableRes;
import res.LayoutRes;
import res.StringRes;

import config.AppConfigHolder;

import app.pointtransfer.PointTransferViewModel;

import util.BrightnessHelper;

import databinding.PointTransferBinding;

/**
 * 點數轉換
 */
@Route(path = "/app/CalneZoActivity")
public class PointTransferActivity extends BaseActivity {


    /**
     * Null until observeViewModel runs after initForm. resetForm uses it unchecked because it runs
     * only from a result dialog raised through the view model's listener.
     */
    private PointTransferViewModel viewModel;
    /**
     * Set in getContentViewWithViewBinding and read in initForm for the RecyclerView, so it must
     * exist before onCreate's setup steps run.
     */
    private PointTransferBinding binding;


    private FormAdapter adapter;
    private EditTextItem mobileItem;
    private EditTextItem pointsItem;
    private FormButtonBuilder submitButton;
    private TextItem totalPointsHeader;
    private TextItem footerHeader;

    @Override
    protected int getContentView() {
        return LayoutRes.pointTransfer;
    }

    @Override
    protected View getContentViewWithViewBinding() {
        binding = PointTransferBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupNavBar();
        initForm();
        observeViewModel();
    }

    private void initForm() {

        // Serves only as a factory for preset form items; the displayed items are held by adapter,
        // not by this helper's empty list.
        BaseFormKitHelper<MemberProfileDataBean> baseFormKitHelper = new MemberFormKit(mContext, new ArrayList<>());

        int buttonMargin = mContext.getResources().getDimensionPixelOffset(DimenRes.buttonMargin);
        int sectionSpacing = getResources().getDimensionPixelSize(DimenRes.sectionSpacing);
        adapter = new FormAdapter();

        // Assigns and chains in one expression: mobileItem keeps the configured item, and the
        // local variable keeps its EditText for the watcher.
        EditText mobileEditText = (mobileItem = baseFormKitHelper.getDefaultSettingMobileItem(AppConfigManager.getInstance().getFormItemSetting()).setTitleText(StringRes.mobileTitle).setHint(StringRes.mobileHint)
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, getString(StringRes.mobileTitle))).setInputType(InputType.TYPE_CLASS_PHONE))
                .getEditText();
        mobileEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The null check covers the gap between initForm and observeViewModel in onCreate.
                // After that, each change replaces the recipient value in full.
                if (viewModel != null)
                    viewModel.setRecipientIdentity(s.toString());
            }

        });

        EditText pointsEditText = (pointsItem = baseFormKitHelper.getDefaultSettingEditTextItem(AppConfigManager.getInstance().getFormItemSetting()).setTitleText(StringRes.pointsTitle).setHint(StringRes.pointsHint).setInputType(InputType.TYPE_CLASS_NUMBER)
                .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, getString(StringRes.pointsTitle)))).getEditText();

        pointsEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (viewModel != null)
                    viewModel.setPointAmount(s.toString());
            }

        });


        // Shows a total of 0 until the balance LiveData delivers a value.
        totalPointsHeader = baseFormKitHelper.getHeaderOrFooter(getString(StringRes.totalPointsText, "0"));

        submitButton = new FormButtonBuilder(mContext)
                .setText(StringRes.submitLabel)
                .setTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("common_btn_background_inside_main_text")))
                .setTextSize(DimenRes.buttonTextSize)
                .setPadding(0, buttonMargin, 0, buttonMargin)
                .setBackgroundColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("common_btn_background_inside_main_background")))
                .setOnClickListener(this::onSubmitClicked)
                .setMargin(sectionSpacing, 0, sectionSpacing, 0);

        // Stays empty until the copywriting LiveData delivers text.
        footerHeader = baseFormKitHelper.getHeaderOrFooter("");

        // Item order sets the on-screen order: mobile, points, total, button and footer, separated
        // by spacers of section or item height.
        adapter.addItem(mobileItem);
        adapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelSize(DimenRes.sectionSpacing)));
        adapter.addItem(pointsItem);
        adapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelSize(DimenRes.itemSpacing)));
        adapter.addItem(totalPointsHeader);
        adapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelSize(DimenRes.itemSpacing)));
        adapter.addItem(submitButton);
        adapter.addItem(new FormSpaceBuilder(mContext).setHeight(getResources().getDimensionPixelSize(DimenRes.itemSpacing)));
        adapter.addItem(footerHeader);

        binding.recyclerView.setAdapter(adapter);

    }


    private void setupNavBar() {
        setNavTitleText(StringRes.pointTransferTitle);
        addNavRightButton(DrawableRes.historyIcon, this::onHistoryClick);
    }

    private void observeViewModel() {
        viewModel = getViewModelProvider().get(PointTransferViewModel.class);
        observeDefaultLiveData(viewModel);
        // Each new balance rewrites the total line; the observer is tied to this activity's
        // lifecycle.
        viewModel.getPointBalance().observe(this, (point) -> {
            showTotalPoints(point);
        });
        viewModel.setListener((isSuccess, alertMessage) -> {
            showResultDialog(isSuccess, alertMessage);
        });
        viewModel.getCopywriting().observe(this, (text) -> {
            showFooterMessage(text);
        });

    }

    private void onSubmitClicked(View v) {
        // Only blank required items are checked here; the values themselves are left to the view
        // model. Example: an empty points field makes isComplete false, the message gets the
        // empty-item text plus a newline, the dialog shows it and transfer is not called. With
        // both fields filled, the builder stays empty and transfer runs.
        boolean verifyResult = adapter.isComplete();
        StringBuilder errorMessageBuilder = new StringBuilder();
        if (!verifyResult) {
            errorMessageBuilder.append(Utility.getFormEmptyErrorMessage(adapter));
            errorMessageBuilder.append("\n");
        }

        String errorMessage = errorMessageBuilder.toString();
        if (!TextUtils.isEmpty(errorMessage)) {
            Utility.showCommonDialog(mContext, errorMessage, null);
            return;
        }
        if (viewModel != null)
            viewModel.transfer();


    }

    private void onHistoryClick(View v) {
        ARouter.getInstance().build(getString(StringRes.historyRoute)).navigation(mContext);
    }

    private void showTotalPoints(Integer point) {
        // The formatted string serves both as the text to highlight and as the argument for the
        // total template, so the highlighted span matches the number shown.
        String totalPoint = Utility.getThousandFormat(point);
        totalPointsHeader.getTextView().setText(BrightnessHelper.highlightText(ContextCompat.getColor(mContext, ColorRes.highlightColor), totalPoint, getString(StringRes.totalPointsText, totalPoint)));
    }

    /**
     * A failed transfer leaves the inputs as they are for correction; a successful one clears both
     * inputs and resets the view model.
     */
    private void resetForm(boolean isSuccess, View v) {
        if (isSuccess) {
            mobileItem.setInputString("");
            pointsItem.setInputString("");
            viewModel.reset();
        }
    }

    private void showResultDialog(boolean isSuccess, AlertMessage alertMessage) {
        // The dismiss button is the only path to resetForm, so the form is cleared once the user
        // closes a success dialog.
        Utility.showCommonDialog(mContext, getString(StringRes.dialogTitle), alertMessage.getMessage(), getString(StringRes.dismissButton), (v) -> resetForm(isSuccess, v));
    }

    private void showFooterMessage(String footerText) {
        footerHeader.setText(footerText);
    }


}
