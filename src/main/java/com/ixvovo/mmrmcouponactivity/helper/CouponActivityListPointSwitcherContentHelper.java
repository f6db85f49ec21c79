/*
 * Fetches the member summary through MemberReflectHelper and forwards each of its callbacks to the
 * given CouponActivityPointSwitchContentListener, passing the request-done callback on as
 * onFinish. The helper keeps no state of its own, so one shared instance serves every caller. The
 * listener receives whatever order of callbacks the member summary request produces.
 */
package com.ixvovo.mmrmcouponactivity.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.helper.BaseMemberReflectHelper;
import com.ixvovo.mmrmbase.helper.MemberReflectHelper;
import com.ixvovo.mmrmcouponactivity.model.local.CouponActivityPointSwitchContentListener;
import com.ixvovo.mmrmnetwork.model.member.MemberSummaryResponse;

/**
 * Loads the signed-in member's points for the coupon activity list's point marquee: the member
 * summary's current points, one CurrentPointSummaryBean per point type.
 */
public class CouponActivityListPointSwitcherContentHelper {
    /**
     * Built eagerly when the class loads. The class has no fields, so sharing it across screens
     * carries no state.
     */
    private static final CouponActivityListPointSwitcherContentHelper INSTANCE = new CouponActivityListPointSwitcherContentHelper();

    public static CouponActivityListPointSwitcherContentHelper getInstance() {
        return INSTANCE;
    }

    public void getPointSwitcherData(Context context, CouponActivityPointSwitchContentListener listener) {
        MemberReflectHelper.getInstance().getMemberSummary(context, new BaseMemberReflectHelper.GetMemberSummaryListener() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onRequestDone() {
                listener.onFinish();
            }

            @Override
            public void onSuccess(MemberSummaryResponse response) {
                // Only the current point list reaches the listener; the rest of the summary is
                // dropped here.
                listener.onSuccess(response.getData().getPoint_summary().getCurrent_point());
            }

            @Override
            public void onFailure(boolean isNetworkError, String errorCode, String errorMessage) {
                listener.onFailure(isNetworkError, errorCode, errorMessage);
            }
        });
    }
}
