/*
 * Caches mission information through the base cache helper. Requested ids are fetched in one
 * request for the whole set, and a paged search returns mission ids for the base helper to
 * process. MissionInformationResponseCallback answers load requests, filling the cache and
 * reporting to the caller. Search results go to handleIdList with the response's next value, and
 * search failures go to the failure callback of the search data.
 */
package com.ixvovo.mmrmmission.helper;

import android.content.Context;

import com.ixvovo.mmrmmission.model.backend.MissionInformationBean;
import com.ixvovo.mmrmmission.model.backend.MissionInformationBody;
import com.ixvovo.mmrmmission.model.backend.SearchMissionBody;
import com.ixvovo.mmrmmission.model.backend.SearchMissionResponse;
import com.ixvovo.mmrmmission.network.MissionAPI;
import com.ixvovo.mmrmnetwork.helper.BaseInformationCacheHelper;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.ArrayList;
import java.util.Set;

public class MissionInformationHelper extends BaseInformationCacheHelper<MissionInformationBean> {

    /**
     * Volatile for the same double-checked singleton creation used by the other helpers.
     */
    private static volatile MissionInformationHelper instance;

    private MissionInformationHelper() {

    }

    public static MissionInformationHelper getInstance() {
        if (instance == null) {
            synchronized (MissionInformationHelper.class) {
                if (instance == null) {
                    instance = new MissionInformationHelper();
                }
            }
        }
        return instance;
    }

    private void performMissionInformationRequest(Context context,
                                                  Set<Integer> idSet,
                                                  boolean isFullInfo,
                                                  BaseInformationCallbackData callbackData) {
        // The set is copied into a list so one request carries every id; the order follows the
        // set's iteration order.
        MissionInformationBody.Params params = new MissionInformationBody.Params(new ArrayList<>(idSet), isFullInfo);
        MissionInformationBody body = new MissionInformationBody(params);
        MissionAPI
                .getInstance()
                .missionInformation(
                        body,
                        new ApiCallback(
                                context,
                                new MissionInformationResponseCallback(this, isFullInfo, callbackData)
                        )
                );
    }

    private void performSearchMissionRequest(Context context, SearchIdWithInformationData searchIdWithInformationData) {
        // Only the offset from the search data is sent; the response's next value is handed on to
        // handleIdList with the ids.
        SearchMissionBody.Params params = new SearchMissionBody.Params(searchIdWithInformationData.getOffset());
        SearchMissionBody body = new SearchMissionBody(params);
        MissionAPI
                .getInstance()
                .searchMission(
                        body,
                        new ApiCallback(
                                context,
                                new ResponseCallback() {
                                    @Override
                                    public void onRequestSuccess(Object object) {
                                        SearchMissionResponse searchMissionResponse = (SearchMissionResponse) object;
                                        handleIdList(context, searchMissionResponse.getData().getMission_ids(), searchMissionResponse.getNext(), searchIdWithInformationData);
                                    }

                                    @Override
                                    public void onRequestFailure(boolean isApiFailure, String code, String msg) {
                                        // The failure callback is optional; without one, a search
                                        // failure is silently dropped.
                                        if (searchIdWithInformationData.getFailureCallback() != null) {
                                            searchIdWithInformationData.getFailureCallback().onLoadFailure(isApiFailure, code, msg);
                                        }
                                    }

                                    @Override
                                    public void onRequestDone(String url) {
                                    }
                                }
                        )
                );
    }

    @Override
    protected void requestAPI(Context context, Set<Integer> idSet, boolean isFullInfo, BaseInformationCallbackData callbackData) {
        // isFullInfo reaches both the request and the callback, so entries are cached with the
        // flag that was asked for.
        performMissionInformationRequest(context, idSet, isFullInfo, callbackData);
    }

    @Override
    protected void searchIdListAPI(Context context, SearchIdWithInformationData searchIdWithInformationData) {
        performSearchMissionRequest(context, searchIdWithInformationData);
    }

    @Override
    protected MissionInformationBean handleReturnNullData() {
        return new MissionInformationBean();
    }
}
