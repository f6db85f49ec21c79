/*
 * Shows a confirmation dialog for one activity, and sends the redemption with the member's token
 * only when the member presses OK. On success it raises the shared list-refresh flag and passes
 * the server's result to the listener, while onStartLoad and onFinishLoad bracket the request. A
 * failure goes to a request-failure dialog and reaches the listener only as onFinishLoad.
 */
package com.ixvovo.mmrmpointactivity.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmpointactivity.model.backend.RedeemPointActivityBody;
import com.ixvovo.mmrmpointactivity.model.backend.RedeemPointActivityResponse;
import com.ixvovo.mmrmpointactivity.model.local.PointActivityData;
import com.ixvovo.mmrmpointactivity.network.PointActivityAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import config.AppConfigHolder;

/**
 * Redeems a point activity for the signed-in member after asking (with its cost when it takes
 * points). The server's refusal, such as too few points, is shown as its message.
 */
public class PointActivityRedeemHelper {

    private final Context context;
    private PointActivityRedeemListener redeemListener;

    public PointActivityRedeemHelper(Context context) {
        this.context = context;
    }

    public void setRedeemListener(PointActivityRedeemListener redeemListener) {
        this.redeemListener = redeemListener;
    }

    /**
     * A null row does nothing: no dialog and no listener call.
     */
    public void redeemPointActivity(PointActivityData data) {
        if (data == null) {
            return;
        }
        AppConfigHolder config = AppConfigHolder.getInstance();
        // The cost decides the wording: a point amount of 50 fills the points message with 50 and
        // the title, while 0 or less uses the free message with the title alone.
        String message = data.getPointAmount() > 0
                ? context.getString(config.getStringId("pointactivity_a_redeempoint_msg"), data.getPointAmount(), data.getTitle())
                : context.getString(config.getStringId("pointactivity_a_redeemfree_msg"), data.getTitle());
        RedeemPointActivityBody.Params params = new RedeemPointActivityBody.Params();
        params.setActivity_id(data.getActivityId());
        // The cancel button gets no action; only OK runs redeem, with the params built above.
        Utility.showTwoButtonCommonDialog(context, data.getTitle(), message,
                context.getString(config.getStringId("g_cancel")), null,
                context.getString(config.getStringId("g_ok")), v -> redeem(params));
    }

    private void redeem(RedeemPointActivityBody.Params params) {
        if (redeemListener != null) {
            redeemListener.onStartLoad();
        }
        // The token is read when OK is pressed, not when the dialog opened.
        RedeemPointActivityBody body = new RedeemPointActivityBody(params, MemberHelper.getMemberAccessToken(context));
        PointActivityAPI.getInstance().redeemPointActivity(body, new ApiCallback(context, new ResponseCallback<RedeemPointActivityResponse>() {
            @Override
            public void onRequestSuccess(RedeemPointActivityResponse response) {
                // Raised before the listener is told, so the flag is already set by the time any
                // screen the listener opens is shown.
                PointActivityController.POINT_ACTIVITY_LIST_REFRESH = true;
                if (redeemListener != null) {
                    redeemListener.onRedeemSuccess(response);
                }
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg) {
                Utility.showRequestFailureDialog(context, isNetworkError, errorMsg);
            }

            @Override
            public void onRequestDone(String requestTag) {
                // Runs after success and after failure alike, so this is where the listener learns
                // that the request ended.
                if (redeemListener != null) {
                    redeemListener.onFinishLoad();
                }
            }
        }));
    }

    /** Hears a redemption: its loading, and its result. */
    public interface PointActivityRedeemListener {
        void onRedeemSuccess(RedeemPointActivityResponse response);

        void onStartLoad();

        void onFinishLoad();
    }
}
