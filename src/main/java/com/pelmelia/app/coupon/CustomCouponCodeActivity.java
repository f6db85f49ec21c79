/*
 * Shows a coupon's codes together with the signed-in member's own codes. When the base activity
 * asks for a coupon code, the number is kept in a field and the member profile is fetched with the
 * stored access token. The success handler builds three barcodes and one QR code from the profile
 * and the kept number, puts them into the code data and refreshes the code view. A progress dialog
 * covers the request and is dismissed when it ends, and a failure shows the shared request-failure
 * dialog.
 */
package com.pelmelia.app.coupon;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.pelmelia.app.model.local.CustomCouponCodeQRCodeData;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.local.BarcodeDataBean;
import com.ixvovo.mmrmmemberdataapi.model.backend.GetMemberProfileBody;
import com.ixvovo.mmrmmemberdataapi.model.backend.GetMemberProfileResponse;
import com.ixvovo.mmrmmycoupon.CouponCodeActivity;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import member.api.MemberApi;

import res.StringRes;

@Route(path = "/app/CustomCouponCodeActivity")
public class CustomCouponCodeActivity extends CouponCodeActivity {
    /**
     * Set by loadCouponCode before the profile request starts and read later by the success
     * handler, so it holds the number from the latest request.
     */
    private String couponNo;

    private void loadMemberBarcodes() {
        showProgressDialog();
        GetMemberProfileBody getMemberProfileBody = new GetMemberProfileBody(MemberHelper.getMemberAccessToken(mContext));
        MemberApi
                .getInstance()
                .getMemberProfile(getMemberProfileBody, new ApiCallback(mContext, new ResponseCallback<GetMemberProfileResponse>() {
                    @Override
                    public void onRequestDone(String action) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onRequestSuccess(GetMemberProfileResponse responseData) {
                        String thirdPartyCRMCardNo = responseData.getData().getThirdpartyCRMCardNo();
                        String eInvoiceCarrierNo = responseData.getData().getEinvoiceCarrierNo();
                        // The mobile number goes only into the QR payload, while the other two
                        // profile values feed both the barcodes and the QR payload.
                        String mobile = responseData.getData().getMobile();

                        List<BarcodeDataBean> barcodeList = new ArrayList<>();

                        // Each barcode uses the same value as both the encoded code and the text
                        // under it, with a label from string resources above.
                        BarcodeDataBean couponData = new BarcodeDataBean();
                        couponData.setTopText(getString(StringRes.coupon_code_title));
                        couponData.setCode(couponNo);
                        couponData.setBottomText(couponNo);

                        BarcodeDataBean thirdPartyCRMCardNoData = new BarcodeDataBean();
                        thirdPartyCRMCardNoData.setTopText(mContext.getString(StringRes.crm_card_no_title));
                        thirdPartyCRMCardNoData.setCode(thirdPartyCRMCardNo);
                        thirdPartyCRMCardNoData.setBottomText(thirdPartyCRMCardNo);

                        BarcodeDataBean eInvoiceCarrierNoData = new BarcodeDataBean();
                        eInvoiceCarrierNoData.setTopText(mContext.getString(StringRes.einvoice_carrier_title));
                        eInvoiceCarrierNoData.setCode(eInvoiceCarrierNo);
                        eInvoiceCarrierNoData.setBottomText(eInvoiceCarrierNo);

                        // Insertion order is display order: coupon first, then CRM card number,
                        // then e-invoice carrier number.
                        barcodeList.add(couponData);
                        barcodeList.add(thirdPartyCRMCardNoData);
                        barcodeList.add(eInvoiceCarrierNoData);

                        CustomCouponCodeQRCodeData customCouponCodeQRCodeData = new CustomCouponCodeQRCodeData();
                        customCouponCodeQRCodeData.setThirdparty_crm_card_no(thirdPartyCRMCardNo);
                        customCouponCodeQRCodeData.setEinvoice_carrier_no(eInvoiceCarrierNo);
                        customCouponCodeQRCodeData.setCoupon_no(couponNo);
                        customCouponCodeQRCodeData.setMobile(mobile);

                        BarcodeDataBean qrCodeData = new BarcodeDataBean();
                        // The QR code holds a Gson JSON object carrying the coupon number, CRM
                        // card number, e-invoice carrier number and mobile, so one scan gives all
                        // four; it gets no top or bottom text.
                        qrCodeData.setCode(new Gson().toJson(customCouponCodeQRCodeData));

                        // Both the QR code and the barcode list are set before refresh, so the
                        // view redraws with the new data in one pass.
                        getCodeData().setQrCode(qrCodeData);
                        getCodeData().setBarcodeData(barcodeList);
                        getCodeView().refresh();
                    }

                    @Override
                    public void onRequestFailure(boolean isNetworkError, String action, String errorMsg) {
                        Utility.showRequestFailureDialog(mContext, isNetworkError, errorMsg);
                    }
                }));
    }

    @Override
    protected void loadCouponCode(String couponNo, CodeCallback callback) {
        // Must be stored before the request, because the success callback reads this field rather
        // than the parameter.
        this.couponNo = couponNo;
        loadMemberBarcodes();
    }
}
