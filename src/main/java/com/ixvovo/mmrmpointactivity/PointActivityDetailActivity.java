/*
 * Shows a single point activity, found by id in the point activity search. PointActivityGetter
 * fetches pages from offset 0, and each page is scanned for the id; a miss moves on to the next
 * offset the server returned. Once the activity is found, its brand is looked up and the list's
 * adapter binds the included row. Redeem on that row checks sign-in and then redeems through
 * PointActivityRedeemHelper, whose success opens the redeem result screen. Both helpers show the
 * progress dialog while they load.
 */
package com.ixvovo.mmrmpointactivity;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.LoginChecker;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.LoginCheckerReflectHelper;
import com.ixvovo.mmrmnetwork.model.brand.BrandInformationBean;
import com.ixvovo.mmrmpointactivity.helper.PointActivityGetter;
import com.ixvovo.mmrmpointactivity.helper.PointActivityRedeemHelper;
import com.ixvovo.mmrmpointactivity.model.backend.RedeemPointActivityResponse;
import com.ixvovo.mmrmpointactivity.model.backend.SearchPointActivityBody;
import com.ixvovo.mmrmpointactivity.model.local.PointActivityData;

import java.util.Collections;
import java.util.List;

import config.AppConfigHolder;

/**
 * One point activity (point_activity_detail_activity_id), looked up page by page in the point
 * activity search: the list's row for it (brand, title, what it costs and its Redeem, which
 * redeems as the list's does and leads to the same result) and the activity's remark.
 */
@Route(path = "/pointactivity/PointActivityDetailActivity")
public class PointActivityDetailActivity extends BaseActivity {
    /**
     * One Params is reused for every page request; only its offset changes as the search moves on.
     */
    private final SearchPointActivityBody.Params params = new SearchPointActivityBody.Params();
    private PointActivityGetter pointActivityGetter;
    private PointActivityRedeemHelper redeemHelper;
    private int activityId;
    private int offset;

    @Override
    protected int getContentView() {
        return R.layout.activity_point_activity_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, the id is 0 and the search looks for an activity with id 0.
        activityId = getIntent().getIntExtra("point_activity_detail_activity_id", 0);
        redeemHelper = new PointActivityRedeemHelper(mContext);
        redeemHelper.setRedeemListener(new PointActivityRedeemHelper.PointActivityRedeemListener() {
            @Override
            public void onRedeemSuccess(RedeemPointActivityResponse resp) {
                // The result screen gets the redeem data as a Gson JSON string extra.
                ARouter.getInstance()
                        .build(getString(R.string.route_point_activity_redeem_result))
                        .withString("point_activity_redeem_result_json", new Gson().toJson(resp.getData()))
                        .navigation(mContext);
            }

            @Override
            public void onStartLoad() {
                showProgressDialog();
            }

            @Override
            public void onFinishLoad() {
                dismissProgressDialog();
            }
        });
        pointActivityGetter = new PointActivityGetter(mContext);
        pointActivityGetter.setPointActivityGetterCallback(new PointActivityGetter.PointActivityGetterCallback() {
            @Override
            public void onRequestSuccess(int newOffset, List items) {
                // Items come as a raw List, so each one is cast to PointActivityData; the first
                // match ends the search.
                for (Object item : items) {
                    if (((PointActivityData) item).getActivityId() == activityId) {
                        showActivity((PointActivityData) item);
                        return;
                    }
                }
                // A next offset past the current one means another page follows.
                if (newOffset > offset) {
                    // For example, offset 0 with a returned next offset of 20 requests offset 20.
                    // If that page also returns 20, the search stops, and nothing is shown when
                    // the id was not found.
                    offset = newOffset;
                    params.setOffset(offset);
                    pointActivityGetter.startRequest(params, false);
                }
            }

            @Override
            public void onRequestFailure(boolean isSystemMark, String errorMessage) {
                Utility.showRequestFailureDialog(mContext, isSystemMark, errorMessage);
            }

            @Override
            public void onStartLoad() {
                showProgressDialog();
            }

            @Override
            public void onFinishLoad() {
                dismissProgressDialog();
            }
        });
        pointActivityGetter.startRequest(params, false);
    }

    /**
     * Title and remark are set at once; the row itself is bound only after the brand lookup
     * answers.
     */
    private void showActivity(PointActivityData data) {
        setNavTitleText(data.getTitle());
        ((TextView) findViewById(R.id.point_activity_remark)).setText(data.getRemark());
        getBrandInfoProvider().getBrandInformation(Collections.singletonList(data.getBrandId()), brands -> {
            // The brand map is keyed by brand id. When the brand is missing, the row keeps the
            // brand title and image URL the data already had.
            BrandInformationBean brand = brands.get(data.getBrandId());
            if (brand != null) {
                data.setBrandTitle(brand.getTitle());
                data.setBrandImageUrl(brand.getFeature_image_small().getUrl());
            }
            // A new adapter is used only to bind the single included row. Its default card mode
            // shows the brand image.
            PointActivityAdapter adapter = new PointActivityAdapter(mContext);
            adapter.setShowBrand(!AppConfigHolder.getInstance().getAppConfig().isSingleBrand());
            adapter.setItemListener(new PointActivityAdapter.PointActivityItemListener() {
                @Override
                public void onRedeemClick(PointActivityData activity) {
                    checkLoginAndRedeem(activity);
                }

                // A tap on the row itself does nothing here, since this screen already shows the
                // detail.
                @Override
                public void onDetailClick(PointActivityData activity) {
                }
            });
            // The view type passed is ignored by the adapter, so 0 is enough here.
            adapter.onBindData(new PointActivityAdapter.ActivityViewHolder(findViewById(R.id.point_activity_item)), data, 0);
        });
    }

    /** As the list does: a member whose sign-in the server still accepts redeems, else goes to sign in. */
    private void checkLoginAndRedeem(PointActivityData data) {
        // A progress dialog covers the sign-in check until it finishes.
        LoginChecker.loginCheckWithThirdPartyCheck(mContext, new LoginCheckerReflectHelper.MMRMLoginRetryListener() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }

            @Override
            public void onStateLogin() {
                redeemHelper.redeemPointActivity(data);
            }

            @Override
            public void onStateNonLogin() {
                // The empty string is passed as the second argument of the plain sign-in check.
                LoginChecker.loginCheck(mContext, "");
            }
        });
    }
}
