/*
 * Turns a coupon activity into a redemption request. redeemCouponActivity picks the dialog by
 * redeem type and fills the request params. Only after the member agrees, or enters a code, does
 * redeem send the request with the member's access token. The owning screen sets the point info
 * maps beforehand; they supply the point title shown in the point confirmation. The listener,
 * which may be absent, hears when loading starts and ends and whether one coupon or several came
 * back, while request failures go to a shared failure dialog.
 */
package com.ixvovo.mmrmcouponactivity.helper;

import android.content.Context;
import android.text.InputType;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.backend.couponactivity.PointConditionBean;
import com.ixvovo.mmrmcouponactivity.model.backend.RedeemCouponActivityBody;
import com.ixvovo.mmrmcouponactivity.model.backend.RedeemCouponActivityResponse;
import com.ixvovo.mmrmcouponactivity.model.local.CouponActivityData;
import com.ixvovo.mmrmcouponactivity.network.CouponActivityAPI;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.AppConfigHolder;

/**
 * Redeems a coupon activity for the signed-in member, after asking: a free activity is confirmed,
 * a point activity is confirmed with its cost (its first point condition, internal points before
 * external ones), a code activity asks for the code. The server's refusal (not enough points,
 * sold out, the member's limit reached, a wrong code) is shown as its message.
 */
public class CouponActivityRedeemHelper {

    /**
     * Used for every dialog, every string lookup and the read of the member's access token.
     */
    private final Context context;
    private CouponActivityRedeemListener redeemListener;
    /**
     * Keyed by point id; entries are read back as PointInformationResponseBean. It starts empty,
     * so until a map is set every point confirmation shows an empty point title.
     */
    private Map pointInfoMap = new HashMap();
    /**
     * Same shape as pointInfoMap, but keyed by external point id. It is read only when the
     * activity has no internal point condition.
     */
    private Map externalPointInfoMap = new HashMap();

    public CouponActivityRedeemHelper(Context context) {
        this.context = context;
    }

    public void setRedeemListener(CouponActivityRedeemListener redeemListener) {
        this.redeemListener = redeemListener;
    }

    /** Point titles by point id, for the cost shown before a point redemption. */
    public void setPointInfoMap(Map pointInfoMap) {
        this.pointInfoMap = pointInfoMap;
    }

    public void setExternalPointInfoMap(Map externalPointInfoMap) {
        this.externalPointInfoMap = externalPointInfoMap;
    }

    /**
     * A null activity does nothing. Nothing is sent here: each branch either opens a dialog whose
     * positive action calls redeem, or returns without asking.
     */
    public void redeemCouponActivity(CouponActivityData data) {
        if (data == null) {
            return;
        }
        RedeemCouponActivityBody.Params params = new RedeemCouponActivityBody.Params();
        params.setCoupon_activity_id(data.getActivityId());
        AppConfigHolder config = AppConfigHolder.getInstance();
        // Any redeem type other than "point" or "redeem_code", including "free" and any unknown
        // value, falls through to the free confirmation.
        switch (data.getActivityRedeemType()) {
            case "point":
                List<PointConditionBean> conditions = data.getPointCondition();
                // Internal conditions win, so only an activity with no internal condition is paid
                // with external points. For example, internal [] and external [point id 7, cost
                // 50] redeems with external_point_id 7 and shows a cost of 50.
                boolean external = conditions.isEmpty();
                if (external) {
                    conditions = data.getExternalPointCondition();
                }
                // With neither kind of condition there is nothing to pay with, so the method
                // returns with no dialog and no callback.
                if (conditions.isEmpty()) {
                    return;
                }
                // Only the first condition is used; any further conditions in the list are never
                // offered.
                PointConditionBean condition = conditions.get(0);
                PointInformationResponseBean pointInfo = (PointInformationResponseBean)
                        (external ? externalPointInfoMap : pointInfoMap).get(condition.getPoint_id());
                // Exactly one of point_id and external_point_id is set; the other stays null in
                // the request.
                if (external) {
                    params.setExternal_point_id(condition.getPoint_id());
                } else {
                    params.setPoint_id(condition.getPoint_id());
                }
                confirm(data, context.getString(config.getStringId("couponactivity_a_redeempoint_msg"),
                        condition.getPoint(), pointInfo == null ? "" : pointInfo.getTitle(), data.getActivityTitle()), params);
                break;
            case "redeem_code":
                // The entered text is sent as typed. The server decides whether the code is valid,
                // and a refusal comes back through onRequestFailure.
                Utility.showEditTextCommonDialog(context, data.getActivityTitle(),
                        context.getString(config.getStringId("couponactivity_a_redeemcode_msg")),
                        context.getString(config.getStringId("couponactivity_a_redeemcode_hint")), "", InputType.TYPE_CLASS_TEXT,
                        context.getString(config.getStringId("g_ok")), context.getString(config.getStringId("g_cancel")),
                        new Utility.EditTextCommonDialogClickListener() {
                            @Override
                            public void onPositiveClick(String text) {
                                params.setRedeem_code(text);
                                redeem(params);
                            }

                            @Override
                            public void onNegativeCLick() {
                            }
                        });
                break;
            default:
                confirm(data, context.getString(config.getStringId("couponactivity_a_redeemfree_msg"), data.getActivityTitle()), params);
                break;
        }
    }

    /**
     * The cancel button has no action; only the OK button calls redeem with the prepared params.
     */
    private void confirm(CouponActivityData data, String message, RedeemCouponActivityBody.Params params) {
        AppConfigHolder config = AppConfigHolder.getInstance();
        Utility.showTwoButtonCommonDialog(context, data.getActivityTitle(), message,
                context.getString(config.getStringId("g_cancel")), null,
                context.getString(config.getStringId("g_ok")), v -> redeem(params));
    }

    private void redeem(RedeemCouponActivityBody.Params params) {
        // The token is read when the request is sent, so it belongs to whoever is signed in at the
        // moment the member confirms.
        RedeemCouponActivityBody body = new RedeemCouponActivityBody(params, MemberHelper.getMemberAccessToken(context));
        // onStartLoad runs before the request and onFinishLoad runs from onRequestDone, so a
        // listener can pair them around the call.
        if (redeemListener != null) {
            redeemListener.onStartLoad();
        }
        CouponActivityAPI.getInstance().redeemCouponActivity(body, new ApiCallback(context, new ResponseCallback<RedeemCouponActivityResponse>() {
            @Override
            public void onRequestSuccess(RedeemCouponActivityResponse response) {
                // Without a listener the result is dropped, though onRequestDone still runs.
                if (redeemListener == null) {
                    return;
                }
                // One coupon shows its result; several go to the member's coupon list at once.
                if (response.getData().getMy_coupon_ids().size() > 1) {
                    redeemListener.onRedeemMultipleSuccess(false);
                } else {
                    redeemListener.onRedeemSuccess(response);
                }
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg) {
                // Shown whether or not a listener is set; the listener learns of the failure only
                // through onFinishLoad.
                Utility.showRequestFailureDialog(context, isNetworkError, errorMsg);
            }

            @Override
            public void onRequestDone(String requestTag) {
                if (redeemListener != null) {
                    redeemListener.onFinishLoad();
                }
            }
        }));
    }

    /** Hears a redemption: its loading, and its result. */
    public interface CouponActivityRedeemListener {
        void onStartLoad();

        void onFinishLoad();

        /** Several coupons were redeemed at once; needLogin asks to sign in first. */
        void onRedeemMultipleSuccess(boolean needLogin);

        /**
         * Receives the whole response for a redemption that returned at most one coupon id.
         */
        void onRedeemSuccess(RedeemCouponActivityResponse response);
    }
}
