/*
 * Caches milestone information from the mission API with one request per id, and reports one
 * success or failure per batch once all of its requests have finished. The singleton keeps a list
 * of ids still in flight and the details of a failure. Each request's callback caches the returned
 * data when its id matches, records failures on the helper, and on completion removes its id. Once
 * the list is empty, the callback calls the base helper's failure or success handler with the
 * caller's callback data.
 */
package com.ixvovo.mmrmmission.helper;

import android.content.Context;

import com.annimon.stream.Stream;

import com.ixvovo.mmrmmission.model.backend.MilestoneInformationBean;
import com.ixvovo.mmrmmission.model.backend.MilestoneInformationBody;
import com.ixvovo.mmrmmission.model.backend.MilestoneInformationResponse;
import com.ixvovo.mmrmmission.network.MissionAPI;
import com.ixvovo.mmrmnetwork.helper.BaseInformationCacheHelper;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MilestoneInformationHelper extends BaseInformationCacheHelper<MilestoneInformationBean> {

    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully built
     * helper.
     */
    private static volatile MilestoneInformationHelper instance;
    /**
     * Set when any request in the current batch fails. It is cleared when a batch starts and read
     * when the last request finishes.
     */
    private boolean mIsWorkFailure;
    /**
     * Failure details of a failing request in the current batch, reported when the last request
     * finishes.
     */
    private boolean mWorkIsApiFailure;
    private String mWorkCode;
    private String mWorkMsg;
    /**
     * Ids whose requests have not finished. The list is shared by every batch on this singleton,
     * so it is empty only when no request of any batch is outstanding.
     */
    private List<Integer> workList = new ArrayList<>();

    private MilestoneInformationHelper() {

    }

    public static MilestoneInformationHelper getInstance() {
        if (instance == null) {
            synchronized (MilestoneInformationHelper.class) {
                if (instance == null) {
                    instance = new MilestoneInformationHelper();
                }
            }
        }
        return instance;
    }

    private void performMilestoneInformationRequest(Context context,
                                                    Set<Integer> idSet,
                                                    BaseInformationCallbackData callbackData) {
        // Reset before sending so an earlier batch's failure does not mark this one. An empty
        // idSet sends nothing, so callbackData never gets a callback.
        mIsWorkFailure = false;
        Stream.of(idSet)
                .forEach(id -> {
                    // Added before the request is sent, so the id is in the list by the time its
                    // onRequestDone removes it.
                    workList.add(id);
                    MilestoneInformationBody.Params params = new MilestoneInformationBody.Params(id);
                    MilestoneInformationBody body = new MilestoneInformationBody(params);
                    MissionAPI.getInstance()
                            .milestoneInformation(body,
                                    new ApiCallback(context,
                                            new ResponseCallback() {
                                                // Failure details of this one request. They are
                                                // also kept on the helper, which reports them
                                                // when the last request finishes.
                                                boolean mIsApiFailure;
                                                String mCode;
                                                String mMsg;

                                                @Override
                                                public void onRequestDone(String url) {
                                                    // id is a boxed Integer, so this is remove(Object)
                                                    // and deletes that value, not an index. Example: ids
                                                    // {3, 7} give [3, 7]. When 3 finishes, [7] is left
                                                    // and nothing is reported. When 7 finishes, the list
                                                    // empties and the batch result goes out.
                                                    workList.remove(id);
                                                    if (workList.isEmpty()) {
                                                        if (mIsWorkFailure) {
                                                            handleRequestFailureCallback(mWorkIsApiFailure, mWorkCode, mWorkMsg, callbackData);
                                                        } else {
                                                            handleRequestSuccessCallback(callbackData);
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onRequestFailure(boolean isApiFailure, String code, String msg) {
                                                    // Only the helper-level copies are read later, in
                                                    // onRequestDone. If several requests fail, the last
                                                    // failure to arrive is the one reported.
                                                    mIsWorkFailure = true;
                                                    mIsApiFailure = isApiFailure;
                                                    mCode = code;
                                                    mMsg = msg;
                                                    mWorkIsApiFailure = isApiFailure;
                                                    mWorkCode = code;
                                                    mWorkMsg = msg;
                                                }

                                                @Override
                                                public void onRequestSuccess(Object object) {
                                                    MilestoneInformationResponse milestoneInformationResponse = (MilestoneInformationResponse) object;
                                                    // Caches only when the response's milestone id
                                                    // equals the requested id. A mismatch is dropped
                                                    // without a failure, so the batch can still report
                                                    // success.
                                                    if (id == milestoneInformationResponse.getData().getMilestone_id()) {
                                                        putCacheInformation(id, milestoneInformationResponse.getData(), true);
                                                    }
                                                }
                                            }));
                });

    }

    @Override
    protected void requestAPI(Context context, Set<Integer> idSet, boolean isFullInfo, BaseInformationCallbackData callbackData) {
        // isFullInfo is not passed on; milestone entries are always cached with the full-info flag
        // true.
        performMilestoneInformationRequest(context, idSet, callbackData);
    }

    @Override
    protected void searchIdListAPI(Context context, SearchIdWithInformationData searchIdWithInformationData) {
    }

    @Override
    protected MilestoneInformationBean handleReturnNullData() {
        return new MilestoneInformationBean();
    }
}
