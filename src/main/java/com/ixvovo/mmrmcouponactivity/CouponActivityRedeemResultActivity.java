package com.ixvovo.mmrmcouponactivity;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmcouponactivity.helper.CouponActivityController;
import com.ixvovo.mmrmcouponactivity.model.backend.RedeemCouponActivityResponse;
import com.pelmelia.app.R;

/**
 * The result of one redemption, opened by the coupon activity list and detail with the server's
 * answer as JSON ("coupon_activity_redeem_result_json"): the coupons it added, the points it used
 * and those left; the button goes on to the member's coupons. The activity list reloads when it
 * shows again.
 */
@Route(path = "/couponactivity/CouponActivityRedeemResultActivity")
public class CouponActivityRedeemResultActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_coupon_activity_redeem_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavTitleText(R.string.couponactivity_redeemresult_title);
        addNavLeftButtonImage(R.drawable.ic_nav_back, view -> finish());
        RedeemCouponActivityResponse.Results result = new Gson().fromJson(
                getIntent().getStringExtra("coupon_activity_redeem_result_json"), RedeemCouponActivityResponse.Results.class);
        ((TextView) findViewById(R.id.redeem_result_coupons)).setText(
                getString(R.string.couponactivity_redeemresult_coupons, result.getMy_coupon_ids().size()));
        ((TextView) findViewById(R.id.redeem_result_points)).setText(
                getString(R.string.couponactivity_redeemresult_points, result.getUsed_point(), result.getPoint_balance()));
        findViewById(R.id.redeem_result_my_coupons).setOnClickListener(view ->
                ARouter.getInstance().build(getString(R.string.btn_mycoupon_go_mycoupon)).navigation(mContext));
        CouponActivityController.COUPON_ACTIVITY_LIST_REFRESH = true;
    }
}
