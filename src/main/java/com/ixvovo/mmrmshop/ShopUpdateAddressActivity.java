/*
 * Shows a form for adding a new delivery address, or for editing one passed in as a JSON extra,
 * and submits it to the member API. onCreate runs initData, bindViews and initViews in that order.
 * initData parses the address and builds the helpers. initViews builds the city picker, address
 * and remark rows and wires the submit button to the add path or the update path, depending on
 * whether an address was supplied. The city and district fields hold the current choice and are
 * read when the request body is built. Both request callbacks dismiss the progress dialog when the
 * request is done and close the screen on success.
 */
package com.ixvovo.mmrmshop;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import config.AppConfigHolder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.AreaHelper;
import com.ixvovo.mmrmbase.helper.BaseFormKitHelper;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.local.FormSettingDataItem;
import com.ixvovo.mmrmmemberdataapi.model.backend.AddCustomAddressBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.EditCustomAddressBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.MyCustomAddressBean;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmacommonkit.widget.KeyboardHelper;
import com.ixvovo.wmaformview.FormView;

import java.util.ArrayList;
import java.util.List;

import form.FormAdapter;
import form.BaseFormItem;
import formkit.EditTextItem;
import formkit.PickerItem;
import formitem.FormSpaceBuilder;
import member.api.MemberApi;
import theme.AppConfigManager;
import stream.StreamHelper;
import viewstyle.ViewStyleHelper;

/**
 * Registered with ARouter under this path so other modules can open the screen by route.
 */
@Route(path = "/shop/ShopUpdateAddressActivity")
public class ShopUpdateAddressActivity extends BaseActivity {

    private FormView formView;
    private TextView submitButton;
    private BaseFormKitHelper formKitHelper;
    private AreaHelper areaHelper;
    private PickerItem cityItem;
    private EditTextItem addressItem;
    private EditTextItem remarkItem;
    private FormAdapter formAdapter;
    /**
     * Null means add mode and non-null means update mode; the title, the button text and the
     * submit handler are all chosen from this.
     */
    private MyCustomAddressBean customAddress;
    /**
     * Set from the supplied address or from the picker; stays null in add mode until a city is
     * picked.
     */
    private String city;
    private String district;

    @Override
    protected int getContentView() {
        return LayoutIds.shop_activity_update_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initViews reads customAddress and formKitHelper, which are set in
        // initData, and styles submitButton, which is found in bindViews.
        initData();
        bindViews();
        initViews();
    }

    private void initData() {
        // Created with an empty settings list and no-op overrides; here it only serves as a
        // factory for default-styled picker and edit text rows.
        formKitHelper = new BaseFormKitHelper(mContext, new ArrayList<FormSettingDataItem>()) {
            @Override
            public void itemClick(BaseFormItem item, FormSettingDataItem formSettingData, boolean isScanInput) {

            }

            @Override
            public void checkItemEditType(BaseFormItem item, FormSettingDataItem formSettingData) {

            }

            @Override
            public Object getData() {
                return null;
            }

            @Override
            public void setData(Object object) {

            }
        };

        // If the extra is absent, getString returns null and Gson returns null for it, so the
        // screen stays in add mode.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Gson gson = new Gson();
            customAddress = gson.fromJson(getIntent().getExtras().getString("shop_custom_address"), MyCustomAddressBean.class);
        }
        areaHelper = new AreaHelper(mContext);
    }

    private void initViews() {
        setNavTitleText(customAddress != null ? getString(AppConfigHolder.getAppResources().getStringResId("shopdeliveryaddrupdate_title"))
            : getString(AppConfigHolder.getAppResources().getStringResId("shopdeliveryaddradd_title")));
        addNavLeftButtonImage(AppConfigHolder.getAppResources().getImageResId("btn_nav_close_std_n"), this::onCloseClicked);
        ViewStyleHelper.applyStyle(submitButton);

        cityItem = formKitHelper.getDefaultSettingPickerItem(AppConfigManager.getInstance().getPickerItemType())
            .setTitle(getString(AppConfigHolder.getAppResources().getStringResId("shopdeliveryaddr_city")))
            .setPlaceholder(getString(AppConfigHolder.getAppResources().getStringResId("shopdeliveryaddr_p_city")))
            .setRequired(true)
            .setErrorText(Utility.getItemEmptyErrorText(mContext, getString(AppConfigHolder.getAppResources().getStringResId("shopdeliveryaddr_city"))));
        if (customAddress != null) {
            city = customAddress.getCity();
            district = customAddress.getDistrict();
            // The row shows the city and district joined with no separator, so city "A" and
            // district "B" display as "AB".
            cityItem.setValue(String.format("%s%s", city, district));
        }
        // The whole row opens the picker, so the city is only ever chosen from the area list,
        // never typed.
        cityItem.getWholeLayout().setOnClickListener(this::onCityClicked);

        addressItem = formKitHelper.getDefaultSettingEditTextItem(AppConfigManager.getInstance().getEditTextItemType())
            .setHint(getString(AppConfigHolder.getAppResources().getStringResId("shopdeliveryaddr_p_address")))
            .setEmptyErrorMessage(Utility.getItemEmptyErrorText(mContext, getString(AppConfigHolder.getAppResources().getStringResId("shopdeliveryaddr_address"))));
        // setAutofillHints exists only from API 26 (Android O), so older devices skip the hint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            addressItem.getEditText().setAutofillHints("streetAddress");
        }
        if (customAddress != null) {
            addressItem.setInputString(customAddress.getAddress());
        }

        // No error text or required flag is set, so the remark is optional.
        remarkItem = formKitHelper.getDefaultSettingEditTextItem(AppConfigManager.getInstance().getEditTextItemType())
            .setTitleText(AppConfigHolder.getAppResources().getStringResId("shopdeliveryaddr_remark"))
            .setHint(getString(AppConfigHolder.getAppResources().getStringResId("shopdeliveryaddr_p_remark")));
        if (customAddress != null) {
            remarkItem.setInputString(customAddress.getRemark());
        }

        // The separator after the city row is inset on the left side only, by the
        // DimenIds.shop_address_separator_inset size.
        int padding = mContext.getResources().getDimensionPixelSize(DimenIds.shop_address_separator_inset);
        FormSpaceBuilder spaceBuilder = new FormSpaceBuilder(mContext)
            .setBackgroundColor(ContextCompat.getColor(mContext, AppConfigHolder.getAppResources().getColorResId("common_list_background")))
            .setSeparateLineColor(ContextCompat.getColor(mContext, AppConfigHolder.getAppResources().getColorResId("common_form_input_separate_line")))
            .setShowSeparateLine(true)
            .setMargin(padding, 0, 0, 0);
        // The rows appear in insertion order: city, inset separator, address, spacer, remark.
        // isValid later checks the rows held by this adapter.
        formAdapter = new FormAdapter();
        formAdapter.addItem(cityItem);
        formAdapter.addItem(spaceBuilder);
        formAdapter.addItem(addressItem);
        formAdapter.addItem(new FormSpaceBuilder(mContext)
            .setHeight(getResources().getDimensionPixelSize(DimenIds.shop_address_form_spacing)));
        formAdapter.addItem(remarkItem);

        formView.setAdapter(formAdapter);

        // The update handler is wired only when customAddress is non-null, which updateAddress
        // relies on when it reads the address id.
        if (customAddress != null) {
            submitButton.setText(getString(AppConfigHolder.getAppResources().getStringResId("shopdeliveryaddrupdate_b_update")));
            submitButton.setOnClickListener(this::onUpdateClicked);
        }
        else {
            submitButton.setText(getString(AppConfigHolder.getAppResources().getStringResId("shopdeliveryaddradd_b_save")));
            submitButton.setOnClickListener(this::onAddClicked);
        }
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void onCityClicked(View view) {
        showCityPicker();
    }

    private void onUpdateClicked(View view) {
        checkAndUpdateAddress();
    }

    private void onAddClicked(View view) {
        checkAndAddAddress();
    }

    /**
     * Must run before initViews, which uses both views.
     */
    protected void bindViews() {
        formView = findViewById(ViewIds.shop_update_address_form);
        submitButton = findViewById(ViewIds.shop_update_address_submit);
    }

    private void checkAndAddAddress() {
        // No request is sent while a row is invalid; the dialog text is built from the adapter's
        // failing rows instead.
        if (formAdapter.isValid()) {
            addAddress();
        }
        else {
            Utility.showCommonDialog(mContext, Utility.getFormEmptyErrorMessage(formAdapter), null);
        }
    }

    /**
     * The progress dialog shown in addAddress is dismissed in onRequestDone. On failure the screen
     * stays open so the user can try again.
     */
    private ResponseCallback addCallback = new ResponseCallback() {

        public void handleSuccess(EmptyResultResponse emptyResultResponse) {
            ShopUpdateAddressActivity.this.finish();
        }

        @Override
        public void onRequestDone(String requestId) {
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isDataUnavailable, String resultCode, String errorMessage) {
            Utility.showRequestFailureDialog(mContext, isDataUnavailable, errorMessage);
        }

        @Override
        public void onRequestSuccess(Object response) {
            // The response is cast to EmptyResultResponse but its content is never read; only its
            // arrival closes the screen.
            handleSuccess((EmptyResultResponse) response);
        }
    };

    private void addAddress() {
        showProgressDialog();
        // city and district come from the fields set by the picker or from the loaded address, not
        // from the displayed row text.
        AddCustomAddressBody.Params params = new AddCustomAddressBody.Params(city, district, addressItem.getInputString());
        // An empty remark is left out of the params rather than sent as an empty string.
        if (!TextUtils.isEmpty(remarkItem.getInputString())) {
            params.setRemark(remarkItem.getInputString());
        }
        AddCustomAddressBody body = new AddCustomAddressBody(MemberHelper.getMemberAccessToken(mContext), params);
        MemberApi.getInstance().addCustomAddress(body, new ApiCallback(mContext, addCallback));
    }

    /**
     * Mirrors addCallback for the edit request.
     */
    private ResponseCallback updateCallback = new ResponseCallback() {

        public void handleSuccess(EmptyResultResponse emptyResultResponse) {
            ShopUpdateAddressActivity.this.finish();
        }

        @Override
        public void onRequestDone(String requestId) {
            dismissProgressDialog();
        }

        @Override
        public void onRequestFailure(boolean isDataUnavailable, String resultCode, String errorMessage) {
            Utility.showRequestFailureDialog(mContext, isDataUnavailable, errorMessage);
        }

        @Override
        public void onRequestSuccess(Object response) {
            handleSuccess((EmptyResultResponse) response);
        }
    };

    private void updateAddress() {
        showProgressDialog();
        // The existing address id makes the backend edit that entry instead of creating a new one.
        EditCustomAddressBody.Params params = new EditCustomAddressBody.Params(customAddress.getMy_custom_address_id(), city, district, addressItem.getInputString());
        if (!TextUtils.isEmpty(remarkItem.getInputString())) {
            params.setRemark(remarkItem.getInputString());
        }
        EditCustomAddressBody body = new EditCustomAddressBody(MemberHelper.getMemberAccessToken(mContext), params);
        // Log only the address id, not the address data or the member access token
        timber.log.Timber.e(String.valueOf(customAddress.getMy_custom_address_id()));
        MemberApi.getInstance().editCustomAddress(body, new ApiCallback(mContext, updateCallback));
    }

    /**
     * Builds two parallel lists, where index i of districtNameList holds the districts of city i.
     * This lets the picker's second column follow the first.
     */
    private void showCityPicker() {
        List<String> cityNameList = new ArrayList<>();
        List<List<String>> districtNameList = new ArrayList<>();
        StreamHelper.of(areaHelper.getCityBeanList())
            .forEach(city -> {
                cityNameList.add(city.getName());
                districtNameList.add(city.getDistricts());
            });
        // Hides the soft keyboard so it does not cover the picker. The cast assumes mContext is an
        // Activity.
        KeyboardHelper.hideKeyboard((Activity)mContext);
        cityItem.showPicker(cityItem.getTitleText(),
            mContext.getString(AppConfigHolder.getAppResources().getStringResId("g_ok")),
            mContext.getString(AppConfigHolder.getAppResources().getStringResId("g_cancel")),
            cityNameList, districtNameList,
            (options1, options2, options3, v) -> {
                // options1 indexes the city and options2 indexes a district within that city,
                // while options3 is unused. For example, options1 = 1 and options2 = 0 choose the
                // second city and its first district.
                city = cityNameList.get(options1);
                district = districtNameList.get(options1).get(options2);
                cityItem.setValue(String.format("%s%s", city, district));
            });
    }

    private void checkAndUpdateAddress() {
        // Same validation as the add path, followed by the edit request.
        if (formAdapter.isValid()) {
            updateAddress();
        }
        else {
            Utility.showCommonDialog(mContext, Utility.getFormEmptyErrorMessage(formAdapter),
                null);
        }
    }
}
