/*
 * Lets the member enter a mobile barcode carrier, using the registration verify layout with its
 * message hidden and a one-row form. Submitting first asks MemberReflectHelper to verify the
 * barcode. Only a valid result leads to save, which updates the member profile through MemberAPI
 * with just the carrier number. On success it returns the number in the result intent and
 * finishes. An invalid barcode or a failed request shows a dialog and leaves the screen open for
 * another try.
 */
package com.ixvovo.mmrmmember;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmmember.model.backend.data.UpdateMemberProfileBody;
import com.ixvovo.mmrmmember.network.MemberAPI;
import com.ixvovo.mmrmnetwork.model.base.EmptyResultResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmaformview.FormView;
import com.pelmelia.app.R;

import java.util.ArrayList;

import form.FormAdapter;
import formkit.EditTextItem;

/**
 * The member's e-invoice carrier, opened for a result (checkout's request code 5): one mobile
 * barcode, checked as checkout checks its one-time carrier, saved to the member's profile and
 * handed back as "member_einvoicecarrier".
 */
@Route(path = "/member/MemberEInvoiceCarrierActivity")
public class MemberEInvoiceCarrierActivity extends BaseActivity {

    private EditTextItem carrierItem;

    @Override
    protected int getContentView() {
        // The views looked up in onCreate must exist in this shared layout.
        return R.layout.activity_register_verify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavTitleText(R.string.einvoice_carrier_title);
        findViewById(R.id.register_verify_message).setVisibility(View.GONE);
        // MemberFormKit is built with an empty section list and used only to make its default
        // carrier row.
        carrierItem = new MemberFormKit(mContext, new ArrayList<>()).getDefaultSettingInvoiceCarrierItem(R.drawable.item_background);
        carrierItem.setTitleText(R.string.shopcheckout_einvoicecarrier_mycarrier)
                .setHint(R.string.shopcheckout_p_onetimecarrier);
        FormAdapter formAdapter = new FormAdapter();
        formAdapter.addItem(carrierItem);
        ((FormView) findViewById(R.id.register_verify_form)).setAdapter(formAdapter);
        TextView submit = findViewById(R.id.register_verify_submit);
        submit.setText(R.string.g_ok);
        // The input is read at tap time, so verify gets whatever the field holds then, even an
        // empty string.
        submit.setOnClickListener(v -> verify(carrierItem.getInputString()));
    }

    private void verify(String carrier) {
        MemberReflectHelper.getInstance().verifyMemberBarcode(mContext, carrier, new BaseMemberReflectHelper.VerifyMobileBarcodeListener() {
            @Override
            public void onStartLoad() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(boolean isValid) {
                // Only a valid barcode moves on to save; an invalid one shows the format error and
                // the screen stays open.
                if (isValid) {
                    save(carrier);
                } else {
                    Utility.showCommonDialog(mContext, getString(R.string.g_e_formincorrectmobilebarcode), null);
                }
            }

            @Override
            public void onFailure(boolean isTimeOut, String urlPath, String errorMessage) {
                // A failed verification request shows the failure dialog and does not save.
                Utility.showRequestFailureDialog(mContext, isTimeOut, errorMessage);
            }

            @Override
            public void onFinishLoad() {
                dismissProgressDialog();
            }
        });
    }

    private void save(String carrier) {
        // save shows its own progress dialog and closes it in onRequestDone, so it does not rely
        // on the verify request's dialog.
        showProgressDialog();
        UpdateMemberProfileBody.Params params = new UpdateMemberProfileBody.Params();
        // Only the carrier number is set in this update's params.
        params.setEinvoice_carrier_no(carrier);
        MemberAPI.getInstance().updateMemberProfile(new UpdateMemberProfileBody(params), new ApiCallback<>(mContext, new ResponseCallback<EmptyResultResponse>() {
            @Override
            public void onRequestSuccess(EmptyResultResponse response) {
                // The caller reads the saved carrier from this extra once the result is RESULT_OK.
                setResult(RESULT_OK, new Intent().putExtra("member_einvoicecarrier", carrier));
                finish();
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg) {
                // On failure nothing is returned, and the screen stays open for a retry.
                Utility.showRequestFailureDialog(mContext, isNetworkError, errorMsg);
            }

            @Override
            public void onRequestDone(String requestTag) {
                dismissProgressDialog();
            }
        }));
    }
}
