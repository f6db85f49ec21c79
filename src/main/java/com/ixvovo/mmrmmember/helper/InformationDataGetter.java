/*
 * Collects the title sources that information models name, then load starts one request for each
 * known source present: the card API's point query, its member-info query, and the member API's
 * summary with the stored access token. Each success calls the listener with the source name and
 * its text, and a failure calls nothing. The two getInformationDataFormTitleSource overloads
 * differ only in how the source set is built, and getTitleSourceList gives the same set as a list
 * without loading anything.
 */
package com.ixvovo.mmrmmember.helper;

import android.content.Context;

import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.model.local.InformationModel;
import com.ixvovo.mmrmmemberdataapi.model.backend.MemberSummaryBody;
import com.ixvovo.mmrmnetwork.model.member.MemberSummaryResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;
import com.pelmelia.app.model.backend.QueryMemberInfoBody;
import com.pelmelia.app.model.backend.QueryMemberInfoResponse;
import com.pelmelia.app.model.backend.QueryMemberPointBody;
import com.pelmelia.app.model.backend.QueryMemberPointResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import api.CardApiClient;
import member.api.MemberApi;

/**
 * Fills information items' title sources with the signed-in member's data: "member_point" (the
 * point balance), "member_level" (the current level's name) and "mycoupon" (the count of valid
 * coupons). Each loaded source is handed to the listener with its text.
 */
public class InformationDataGetter {
    public static final String MEMBER_POINT = "member_point";
    public static final String MEMBER_LEVEL = "member_level";
    public static final String MY_COUPON = "mycoupon";
    /**
     * One shared instance; it holds no state, so callers share nothing but the constants.
     */
    private static final InformationDataGetter INSTANCE = new InformationDataGetter();

    public static InformationDataGetter getInstance() {
        return INSTANCE;
    }

    public void getInformationDataFormTitleSource(Context context, List<InformationModel> models, TitleSourceListener listener) {
        // A LinkedHashSet drops repeats while keeping first-seen order, so two models that both
        // name member_point still start only one point request.
        Set<String> sources = new LinkedHashSet<>();
        for (InformationModel model : models) {
            sources.add(model.getTop().getTitle_source());
            sources.add(model.getBottom().getTitle_source());
        }
        load(context, sources, listener);
    }

    /** Loads the one title source. */
    public void getInformationDataFormTitleSource(Context context, String titleSource, TitleSourceListener listener) {
        // A singleton set sends a single source down the same path the list overload uses.
        load(context, Collections.singleton(titleSource), listener);
    }

    /** The title sources the models' lines name, each once. */
    public List<String> getTitleSourceList(List<InformationModel> models) {
        Set<String> sources = new LinkedHashSet<>();
        for (InformationModel model : models) {
            sources.add(model.getTop().getTitle_source());
            sources.add(model.getBottom().getTitle_source());
        }
        // Copied into a new list, so callers can change it without touching the set; the order is
        // the order in which the sources were first seen.
        return new ArrayList<>(sources);
    }

    /**
     * Each of the three checks is separate, so a set with all three starts three requests, and a
     * name not among them starts none and never reaches the listener.
     */
    private void load(Context context, Set<String> sources, TitleSourceListener listener) {
        if (sources.contains(MEMBER_POINT)) {
            CardApiClient.getInstance().queryMemberPoint(new QueryMemberPointBody(new QueryMemberPointBody.RequestBody()),
                    new ApiCallback(context, new SourceCallback<QueryMemberPointResponse>() {
                        public void onRequestSuccess(QueryMemberPointResponse response) {
                            // An empty payload calls nothing, so the item keeps what it showed
                            // before; the point is turned into text with String.valueOf, e.g. 120
                            // becomes "120".
                            if (!response.isPayloadEmpty()) {
                                listener.onTitleSourceLoaded(MEMBER_POINT, String.valueOf(response.getPayload().getMember_point().getPoint()));
                            }
                        }
                    }));
        }
        if (sources.contains(MEMBER_LEVEL)) {
            CardApiClient.getInstance().queryMemberInfo(new QueryMemberInfoBody(new QueryMemberInfoBody.RequestBody()),
                    new ApiCallback(context, new SourceCallback<QueryMemberInfoResponse>() {
                        public void onRequestSuccess(QueryMemberInfoResponse response) {
                            if (!response.isPayloadEmpty()) {
                                listener.onTitleSourceLoaded(MEMBER_LEVEL, response.getPayload().getLevelInfo().getCurrentLevelName());
                            }
                        }
                    }));
        }
        if (sources.contains(MY_COUPON)) {
            MemberApi.getInstance().getMemberSummary(new MemberSummaryBody(MemberHelper.getMemberAccessToken(context)),
                    new ApiCallback(context, new SourceCallback<MemberSummaryResponse>() {
                        public void onRequestSuccess(MemberSummaryResponse response) {
                            // The valid-coupon count from the summary's coupon_summary is sent as
                            // text, e.g. 3 becomes "3".
                            listener.onTitleSourceLoaded(MY_COUPON, String.valueOf(response.getData().getCoupon_summary().getValid_coupon_amount()));
                        }
                    }));
        }
    }

    /** A source whose request fails keeps its placeholder. */
    private abstract static class SourceCallback<T> implements ResponseCallback<T> {
        public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg) {
        }

        public void onRequestDone(String requestTag) {
        }
    }

    public interface TitleSourceListener {
        /**
         * Called once for each source whose request succeeds and passes its check; value is the
         * text to show.
         */
        void onTitleSourceLoaded(String titleSource, String value);
    }
}
