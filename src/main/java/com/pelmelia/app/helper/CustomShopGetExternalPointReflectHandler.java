package com.pelmelia.app.helper;

import android.content.Context;

import com.pelmelia.app.model.backend.QueryMemberInfoBody;
import com.pelmelia.app.model.backend.QueryMemberInfoResponse;
import com.ixvovo.mmrmshop.StoreLoadCallback;
import com.ixvovo.mmrmshop.helper.BaseShopGetExternalPointReflectHandler;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.ixvovo.wmaapikit.network.ApiCallback;

import api.CardApiClient;

/**
 * Reads the member's external point balance from the card API and reports it under POINT_CODE.
 */
public class CustomShopGetExternalPointReflectHandler extends BaseShopGetExternalPointReflectHandler {

    private static final String POINT_CODE = "YFYPOINT";
    /**
     * Stored per call. A second call before the first response replaces both fields, so either
     * response reaches the latest callback.
     */
    private Context mContext;
    private StoreLoadCallback mFinishCallback;

    private void performQueryMemberInfoRequest() {
        // The request is sent with an empty RequestBody. No member fields are set here.
        QueryMemberInfoBody queryMemberInfoBody = new QueryMemberInfoBody(new QueryMemberInfoBody.RequestBody());
        CardApiClient.getInstance().queryMemberInfo(queryMemberInfoBody, new ApiCallback(mContext, queryMemberInfoListener));
    }

    @Override
    public void getExternalPoint(Context context, StoreLoadCallback finishCallback) {
        this.mContext = context;
        this.mFinishCallback = finishCallback;
        performQueryMemberInfoRequest();
    }

    private ResponseCallback queryMemberInfoListener = new ResponseCallback<QueryMemberInfoResponse>() {
        @Override
        public void onRequestSuccess(QueryMemberInfoResponse responseData) {
            // An empty payload is reported as a failure, the same way as a failed request.
            if (!responseData.isPayloadEmpty()) {
                mFinishCallback.onSuccess(responseData.getPayload().getLevelInfo().getPOINT(), POINT_CODE);
            } else
                mFinishCallback.onFailure();

        }

        @Override
        public void onRequestFailure(boolean isNetworkError, String action, String errorMsg) {
            mFinishCallback.onFailure();
        }

        @Override
        public void onRequestDone(String action) {

        }
    };
}
