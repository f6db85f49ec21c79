package com.ixvovo.mmrmcouponactivity;

import android.text.TextUtils;

import c0.b_2;
import c0.i_2;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.model.backend.couponactivity.CouponActivityInformationBean;
import com.ixvovo.mmrmbase.model.backend.couponactivity.CouponActivityInformationResponse;
import com.ixvovo.mmrmbase.model.backend.couponactivity.PointConditionBean;
import com.ixvovo.mmrmcouponactivity.model.local.CouponActivityData;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Handles the activity info response for the page that created it, and writes the result back into
 * that page.
 */
class CouponActivityInfoCallback implements ResponseCallback {

    final CouponActivityDetailActivity detailActivity;

    CouponActivityInfoCallback(CouponActivityDetailActivity activity) {
        detailActivity = activity;
    }

    @Override
    public void onRequestSuccess(Object responseMap) {
        onCouponActivityInfo((CouponActivityInformationResponse) responseMap);
    }

    @Override
    public void onRequestFailure(boolean showRetry, String code, String message) {
        // Only shows the error here. The pending token is cleared in onRequestDone.
        Utility.showRequestFailureDialog(detailActivity.mContext, showRetry, message);
        detailActivity.setErrorStatus(true);
    }

    @Override
    public void onRequestDone(String apiName) {
        // Removes one token matching apiName, then lets the page render if nothing else is
        // pending.
        detailActivity.pendingRequests.remove(apiName);
        detailActivity.onRequestsChecked();
    }

    private void showErrorStatus() {
        detailActivity.setErrorStatus(true);
    }

    private boolean matchesActivityId(CouponActivityInformationBean activityInfo) {
        // Ties the response to the id the page was opened with.
        return activityInfo.getCoupon_activity_id() == detailActivity.activityId;
    }

    private void applyActivityInfo(CouponActivityInformationBean activityInfo) {
        detailActivity.setErrorStatus(false);
        // activityData must be set, because onRequestsChecked binds nothing while it is null.
        detailActivity.activityData = new CouponActivityData(detailActivity.activityId, activityInfo);
        detailActivity.activityData.setActivityContent(activityInfo.getContent());
        detailActivity.activityData.setActivityCouponIdList(activityInfo.getCoupon_ids());
        detailActivity.activityData.setActivityVoucherIdList(activityInfo.getVoucher_ids());

        // 品牌資訊
        List brandIdList = new ArrayList();
        // The activity's brand goes through the same brand lookup as coupons and vouchers.
        brandIdList.add(activityInfo.getBrand_id());
        detailActivity.loadBrandInformation(brandIdList);

        // 優惠券依 activity 的 coupon id 進行批次查詢
        detailActivity.loadCouponInformation(activityInfo.getCoupon_ids());
        // 票券依 activity 的 voucher id 進行批次查詢
        detailActivity.loadVoucherInformation(activityInfo.getVoucher_ids());

        // 僅 point redeem type 需取得點數資訊
        if (TextUtils.equals(activityInfo.getRedeem_type(), "point")) {
            // point information
            Set pointIdSet = (Set) i_2.z0(activityInfo.getPoint_condition())
                    .h0(pointConditionItem -> ((PointConditionBean) pointConditionItem).getPoint_id())
                    .c(b_2.l());
            detailActivity.loadPointInformation(pointIdSet);

            // external point information
            Set externalPointIdSet = (Set) i_2.z0(activityInfo.getExternal_point_condition())
                    .h0(externalPointConditionItem -> ((PointConditionBean) externalPointConditionItem).getPoint_id())
                    .c(b_2.l());
            detailActivity.loadExternalPointInformation(externalPointIdSet);
        }
    }

    public void onCouponActivityInfo(CouponActivityInformationResponse activityInfoResp) {
        // matchesActivityId selects the entry for this page. applyActivityInfo and showErrorStatus
        // are the two outcome handlers.
        i_2
                .z0(activityInfoResp.getData())
                .l((activityInfoItem) -> matchesActivityId((CouponActivityInformationBean) activityInfoItem))
                .B()
                .d((activityInfoItem) -> applyActivityInfo((CouponActivityInformationBean) activityInfoItem), this::showErrorStatus);
    }
}
