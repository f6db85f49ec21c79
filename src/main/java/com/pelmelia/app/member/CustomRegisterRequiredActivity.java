/*
 * Replaces the required-form submit step of registration with a lookup of third-party CRM records
 * by the entered mobile number. On submit, checkThirdPartyCrm shows a progress dialog and sends
 * the mobile input. checkCrmCallback dismisses the dialog when the request finishes and routes the
 * response: a not-exist code continues normal registration, any other code shows its message, and
 * a record list is matched against the entered name. A chosen record is confirmed in a dialog and
 * then passed, with the required profile data, to the optional profile page. When no record
 * matches, a dialog can route back to the register screen.
 */
package com.pelmelia.app.member;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.annimon.stream.Stream;
import com.annimon.stream.Collectors;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelmelia.app.model.backend.CheckThirdPartyCRMDataBody;
import com.pelmelia.app.model.backend.CheckThirdPartyCRMDataResponse;
import com.pelmelia.app.model.backend.ThirdPartyCRMData;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmmember.RegisterRequiredActivity;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.List;

import collection.ListHelper;

import form.BaseFormItem;
import formkit.EditTextItem;

import res.StringRes;

import api.CardApiClient;

/**
 * 自定義註冊輸入手機與姓名，並顯示CRM資料
 */
@Route(path = "/app/CustomRegisterRequiredActivity")
public class CustomRegisterRequiredActivity extends RegisterRequiredActivity {

    /**
     * Registration does not go ahead from here; it continues only from handleCrmResponse, once the
     * CRM lookup reports that no member exists.
     */
    @Override
    protected void onRequiredFormSubmit() {
        checkThirdPartyCrm();
    }

    /**
     * One instance serves every lookup request; onRequestDone dismisses the progress dialog that
     * checkThirdPartyCrm showed.
     */
    private ResponseCallback checkCrmCallback = new ResponseCallback() {

        @Override
        public void onRequestSuccess(Object result) {
            handleCrmResponse((CheckThirdPartyCRMDataResponse) result);
        }

        @Override
        public void onRequestFailure(boolean isTimeOut, String urlPath, String errorMessage) {
            Utility.showRequestFailureDialog(mContext, isTimeOut, errorMessage);
        }

        @Override
        public void onRequestDone(String urlPath) {
            dismissProgressDialog();
        }

        // There are three outcomes. An empty payload shows the response-level message. A payload
        // with Rcrm set is decided by its code, and only MEMBER_IS_NOT_EXIST continues
        // registration. A payload without Rcrm has its record list matched by name.
        public void handleCrmResponse(CheckThirdPartyCRMDataResponse response) {

            if (!response.isPayloadEmpty()) {
                CheckThirdPartyCRMDataResponse.Payload payload = response.getPayload();
                if (payload.getRcrm() != null) {
                    if (TextUtils.equals(payload.getRcrm().getRc(), "MEMBER_IS_NOT_EXIST")) {
                        //找不到CRM
                        continueRegister();
                    } else {
                        Utility.showCommonDialog(mContext, payload.getRcrm().getRM(), null);
                    }
                } else {
                    handleCrmDataList(response.getPayload().getThird_party_crm_data());
                }

            } else {
                Utility.showCommonDialog(mContext, response.getRm(), null);
            }
        }
    };

    private String getMobileInput() {
        // Form positions are fixed: index 2 is the mobile and index 1 is the name. If that item is
        // not a EditTextItem, an empty string is returned, so reordering the required form
        // changes what is sent and compared.
        BaseFormItem baseFormItem = getFormKit().getItemView(2);
        if (baseFormItem instanceof EditTextItem) {
            return ((EditTextItem) baseFormItem).getInputString();
        }
        return "";
    }

    private String getNameInput() {
        BaseFormItem baseFormItem = getFormKit().getItemView(1);
        if (baseFormItem instanceof EditTextItem) {
            return ((EditTextItem) baseFormItem).getInputString();
        }
        return "";
    }

    /**
     * Picks at most one record whose name equals the entered name exactly, so case and spacing
     * matter. Example: records A (name X), B (name X, member no 7) and C (name Y) with input X
     * filter to A and B; B is confirmed because it is the first with a non-empty member number. If
     * neither A nor B has a number, A is confirmed.
     */
    private void handleCrmDataList(List<ThirdPartyCRMData> crmDataList) {
        String nameInput = getNameInput();
        // A lone record must still match the name; otherwise the not-found dialog is shown.
        if (crmDataList.size() == 1) {
            if (TextUtils.equals(crmDataList.get(0).getName(), nameInput)) {
                confirmCrmData(crmDataList.get(0));
            } else {
                showNotFoundDialog();
            }

        } else {
            //多筆資料時尋找符合條件的CRM
            List<ThirdPartyCRMData> filteredList = Stream.of(crmDataList)
                    .filter(crmData -> TextUtils.equals(crmData.getName(), nameInput))
                    .collect(Collectors.toList());
            if (!ListHelper.isEmpty(filteredList)) {
                if (filteredList.size() == 1) {
                    confirmCrmData(filteredList.get(0));
                } else {
                    Stream.of(filteredList)
                            .filter(crmData -> !TextUtils.isEmpty(crmData.getMember_no()))
                            .findFirst()
                            .ifPresentOrElse(this::confirmCrmData, () -> selectFirstCrmData(filteredList));
                }
            } else {
                showNotFoundDialog();
            }
        }
    }

    /**
     * 沒有填會員編號的CRM資料時，選擇第一筆
     */
    private void selectFirstCrmData(List<ThirdPartyCRMData> thirdPartyCrmDataList) {
        confirmCrmData(thirdPartyCrmDataList.get(0));
    }

    /**
     * Only the mobile number is sent; the name check happens locally on the returned records.
     */
    private void checkThirdPartyCrm() {
        showProgressDialog();
        CheckThirdPartyCRMDataBody.RequestBody requestBody = new CheckThirdPartyCRMDataBody.RequestBody(getMobileInput());
        CheckThirdPartyCRMDataBody crmDataBody = new CheckThirdPartyCRMDataBody(requestBody);
        CardApiClient.getInstance().checkThirdPartyCrmData(crmDataBody, new ApiCallback(mContext, checkCrmCallback));
    }

    /**
     * Nothing navigates until the user taps the confirm dialog's button, which carries crmData on
     * to the optional profile page.
     */
    private void confirmCrmData(ThirdPartyCRMData crmData) {
        //跳出提示資料找到的提示窗
        Utility.showCommonDialog(mContext, getString(StringRes.crmConfirmTitle), getString(StringRes.crmConfirmMessage), v -> onCrmConfirmClick(crmData, v));
    }

    private void onCrmConfirmClick(ThirdPartyCRMData thirdPartyCRMData, View v) {
        navigateToOptionalProfile(thirdPartyCRMData);
    }

    private void showNotFoundDialog() {
        //跳出找不到資料提示窗
        Utility.showTwoButtonCommonDialog(mContext, getString(StringRes.dialogTitle), getString(StringRes.notFoundMessage), getString(StringRes.dismissButton), CustomRegisterRequiredActivity::onCancelClick,
                getString(StringRes.registerButton), this::onRegisterClick);
    }

    /**
     * Clear-top with single-top reuses an existing register screen in the task instead of stacking
     * a new one.
     */
    private void onRegisterClick(View v) {
        ARouter.getInstance().build(getString(StringRes.registerRoute)).withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(mContext);

    }

    /**
     * 導向選填資料頁面
     */
    private void navigateToOptionalProfile(ThirdPartyCRMData crmData) {
        // HTML escaping is off, so characters such as <, > and & in field values reach the JSON
        // extras unchanged. MemberActivationOptionalActivity reads both JSON extras back with Gson
        // under the same keys.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        ARouter.getInstance().build(getString(StringRes.optionalProfileRoute))
                .withString("member_register_optional_profile", gson.toJson(getRequiredProfileData()))
                .withString("member_activation_third_party_crm_data", gson.toJson(crmData))
                .withString("register_binding_third_party_source", getThirdPartySource())
                .navigation();
    }

    private static void onCancelClick(View v) {

    }

}
