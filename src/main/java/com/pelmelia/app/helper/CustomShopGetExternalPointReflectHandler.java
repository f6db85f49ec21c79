/*
 * Fetches the member's external point balance for the shop module. getExternalPoint stores the
 * context and callback in fields, then starts a member-info query with a default request body. The
 * listener built for that query reports the point value with the fixed point code, or reports
 * failure when the payload is empty or the request fails.
 */
package com.pelmelia.app.helper;

import android.content.Context;

import com.pelmelia.app.model.backend.QueryMemberInfoBody;
import com.pelmelia.app.model.backend.QueryMemberInfoResponse;
import com.ixvovo.mmrmshop.StoreLoadCallback;
import com.ixvovo.mmrmshop.helper.BaseShopGetExternalPointReflectHandler;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmaapikit.network.ApiCallback;

import api.CardApiClient;

public class CustomShopGetExternalPointReflectHandler extends BaseShopGetExternalPointReflectHandler {

    /**
     * Sent with every successful point value, so the caller knows which kind of points the value
     * counts.
     */
    private static final String POINT_CODE = "YFYPOINT";
    /**
     * Stored per call. Each request's listener keeps the callback passed with that call, so each
     * response reaches its own caller.
     */
    private Context mContext;
    private StoreLoadCallback mFinishCallback;

    private void performQueryMemberInfoRequest() {
        // The body wraps a newly built inner body, and no member value is set on it here.
        QueryMemberInfoBody queryMemberInfoBody = new QueryMemberInfoBody(new QueryMemberInfoBody.RequestBody());
        // The callback is read from the field and bound into the listener at this point, so the
        // response goes to the callback held when the request was sent.
        CardApiClient.getInstance().queryMemberInfo(queryMemberInfoBody, new ApiCallback(mContext, queryMemberInfoListener(mFinishCallback)));
    }

    @Override
    public void getExternalPoint(Context context, StoreLoadCallback finishCallback) {
        this.mContext = context;
        this.mFinishCallback = finishCallback;
        performQueryMemberInfoRequest();
    }

    private ResponseCallback queryMemberInfoListener(final StoreLoadCallback finishCallback) {
        return new ResponseCallback<QueryMemberInfoResponse>() {
        @Override
        public void onRequestSuccess(QueryMemberInfoResponse responseData) {
            if (!responseData.isPayloadEmpty()) {
                // The point value is read from the payload's level info.
                finishCallback.onSuccess(responseData.getPayload().getLevelInfo().getPOINT(), POINT_CODE);
            } else
                finishCallback.onFailure();

        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String action, String errorMsg) {
            finishCallback.onFailure();
        }

        // Nothing is done when the request ends, because success and failure already notify the
        // caller.
        @Override
        public void onRequestDone(String action) {

        }
        };
    }
}
