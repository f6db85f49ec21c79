/*
 * Shows the outcome of a redemption that arrives as a JSON extra. It parses the extra into the
 * server's result shape, fills the title and a points line, and wires a button that opens the new
 * reward's detail screen by id through the router.
 */
package com.ixvovo.mmrmpointactivity;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmpointactivity.model.backend.RedeemPointActivityResponse;

import style.ViewStyler;

/**
 * The result of a point activity redemption, which the list hands in as JSON
 * (point_activity_redeem_result_json): the activity's title, the points used and the balance
 * left, and a button to the member's new reward.
 */
@Route(path = "/pointactivity/PointActivityRedeemResultActivity")
public class PointActivityRedeemResultActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_point_activity_redeem_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavTitleText(R.string.pointactivityresult_title);
        // Gson returns null when the extra is absent, since fromJson yields null for a null
        // string.
        RedeemPointActivityResponse.Results result = new Gson().fromJson(
                getIntent().getStringExtra("point_activity_redeem_result_json"), RedeemPointActivityResponse.Results.class);
        // With an empty result the title shows as "" and both point numbers and the reward id as
        // 0.
        if (result == null) {
            result = new RedeemPointActivityResponse.Results();
        }
        ((TextView) findViewById(R.id.redeem_result_title)).setText(result.getTitle());
        ((TextView) findViewById(R.id.redeem_result_points)).setText(
                getString(R.string.pointactivityresult_points, result.getPoint_amount(), result.getPoint_balance()));
        TextView rewardButton = findViewById(R.id.redeem_result_reward_button);
        ViewStyler.applyStyle(rewardButton);
        // Captured for the click listener; it is 0 when the JSON lacked my_reward_id.
        final int rewardId = result.getMy_reward_id();
        rewardButton.setOnClickListener(v -> ARouter.getInstance()
                .build(getString(R.string.route_my_reward_detail))
                .withInt("my_reward_detail_reward_id", rewardId)
                .navigation(mContext));
    }
}
