/*
 * Shows one of the member's coupons using two requests. The first fetches the my coupon detail
 * from the coupon API service with the member's access token. The second fetches the coupon's
 * information for its coupon id from the my coupon info provider. The detail is kept in myCoupon
 * and is read both when the coupon is shown and when the code button is tapped. A failure of
 * either request shows the failure dialog and the error status.
 */
package com.ixvovo.mmrmmycoupon;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmmycouponapi.model.backend.MyCouponDetailBody;
import com.ixvovo.mmrmmycouponapi.model.backend.MyCouponDetailResponse;
import com.ixvovo.mmrmmycouponapi.model.backend.MyCouponListBean;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.pelmelia.app.R;

import java.util.Collections;
import java.util.Map;

import couponapi.MyCouponApiService;

/**
 * One of the member's coupons, opened from my coupons with its my coupon id
 * ("my_coupon_detail_coupon_id"): the server's record of it (its coupon, status, period and
 * number), then the coupon itself through the my coupon module's provider. A usable coupon's
 * button opens its code screen with the coupon number ("coupon_no").
 */
@Route(path = "/mycoupon/MyCouponDetailActivity")
public class MyCouponDetailActivity extends BaseActivity {

    /**
     * Set when the detail request succeeds, and null until then.
     */
    private MyCouponListBean myCoupon;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_coupon_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavTitleText(R.string.mycoupondetail_title);
        addNavLeftButtonImage(R.drawable.ic_nav_back, view -> finish());
        // The handler reads myCoupon at tap time, so the coupon number sent is that of the loaded
        // detail.
        findViewById(R.id.my_coupon_code_button).setOnClickListener(view ->
                ARouter.getInstance().build(getString(R.string.route_coupon_code_activity))
                        .withString(CouponCodeActivity.EXTRA_COUPON_NO, myCoupon.getCoupon_no()).navigation(mContext));
        MyCouponDetailBody.Params params = new MyCouponDetailBody.Params();
        // The my coupon id comes from the intent, with 0 when the extra is missing.
        params.setMy_coupon_id(getIntent().getIntExtra("my_coupon_detail_coupon_id", 0));
        showProgressDialog();
        MyCouponApiService.getInstance().getMyCouponDetail(new MyCouponDetailBody(params, MemberHelper.getMemberAccessToken(mContext)),
                new ApiCallback(mContext, new ResponseCallback<MyCouponDetailResponse>() {
                    @Override
                    public void onRequestSuccess(MyCouponDetailResponse response) {
                        // The second request starts from the first one's success, so it asks for
                        // the coupon id of the loaded detail; the true flag is passed to the
                        // provider unchanged.
                        myCoupon = response.getData();
                        getMyCouponInfoProvider().getCouponInformation(Collections.singletonList(myCoupon.getCoupon_id()), true,
                                coupons -> showCoupon(coupons), (showAlert, code, message) -> onFailure(showAlert, message));
                    }

                    @Override
                    public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg) {
                        onFailure(isNetworkError, errorMsg);
                    }

                    @Override
                    public void onRequestDone(String requestTag) {
                        // Dismissed when the detail request is done, whether it succeeded or
                        // failed.
                        dismissProgressDialog();
                    }
                }));
    }

    private void showCoupon(Map<Integer, CouponInformationBean> coupons) {
        // The provider's result is a map keyed by coupon id. When this coupon is absent, the title
        // and content stay as the layout had them, but the duration and button below are still
        // set.
        CouponInformationBean coupon = coupons.get(myCoupon.getCoupon_id());
        if (coupon != null) {
            ((TextView) findViewById(R.id.my_coupon_title)).setText(coupon.getTitle());
            ((TextView) findViewById(R.id.my_coupon_content)).setText(Html.fromHtml(coupon.getContent(), Html.FROM_HTML_MODE_COMPACT));
        }
        ((TextView) findViewById(R.id.my_coupon_duration)).setText(getString(R.string.mycouponlist_usableduration, myCoupon.getDuration()));
        // The code button is shown only when the status is available; any other status, or none,
        // hides it.
        findViewById(R.id.my_coupon_code_button).setVisibility("available".equals(myCoupon.getStatus()) ? View.VISIBLE : View.GONE);
    }

    private void onFailure(boolean showAlert, String message) {
        // The flag is the network error flag for the detail request and the provider's show-alert
        // flag for the lookup; both reach the dialog as they are.
        Utility.showRequestFailureDialog(mContext, showAlert, message);
        setErrorStatus(true);
    }
}
