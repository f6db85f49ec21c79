package com.ixvovo.mmrmpointactivity.helper;

import android.content.Context;

import com.ixvovo.mmrmpointactivity.model.backend.SearchPointActivityBody;
import com.ixvovo.mmrmpointactivity.model.backend.SearchPointActivityResponse;
import com.ixvovo.mmrmpointactivity.model.local.PointActivityData;
import com.ixvovo.mmrmpointactivity.network.PointActivityAPI;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server for one page of point activities and hands the callback the next page's offset
 * and the page's rows (PointActivityData). onStartLoad and onFinishLoad frame every request.
 */
public class PointActivityGetter {

    private final Context context;
    private PointActivityGetterCallback callback;

    public PointActivityGetter(Context context) {
        this.context = context;
    }

    public void setPointActivityGetterCallback(PointActivityGetterCallback callback) {
        this.callback = callback;
    }

    /** The tag of this getter's requests, the same for each. */
    public String getTag() {
        return getClass().getName();
    }

    /** withToken sends the signed-in member's token along (the server's search does not need it). */
    public void startRequest(SearchPointActivityBody.Params params, boolean withToken) {
        SearchPointActivityBody body = new SearchPointActivityBody(params);
        if (withToken) {
            body.setMemberAccessToken(com.ixvovo.mmrmbase.helper.MemberHelper.getMemberAccessToken(context));
        }
        if (callback != null) {
            callback.onStartLoad();
        }
        PointActivityAPI.getInstance().searchPointActivity(body, new ApiCallback(context, new ResponseCallback<SearchPointActivityResponse>() {
            @Override
            public void onRequestSuccess(SearchPointActivityResponse response) {
                List<PointActivityData> items = new ArrayList<>();
                for (SearchPointActivityResponse.PointActivityBean bean : response.getData().getPoint_activities()) {
                    items.add(new PointActivityData(bean));
                }
                if (callback != null) {
                    callback.onRequestSuccess(response.getData().getNext(), items);
                }
            }

            @Override
            public void onRequestFailure(boolean isSystemError, String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onRequestFailure(isSystemError, errorMessage);
                }
            }

            @Override
            public void onRequestDone(String tag) {
                if (callback != null) {
                    callback.onFinishLoad();
                }
            }
        }));
    }

    /** Hears one page request: its start, its rows or failure, and its end. */
    public interface PointActivityGetterCallback {
        void onRequestSuccess(int newOffset, List items);

        void onRequestFailure(boolean isSystemMark, String errorMessage);

        void onStartLoad();

        void onFinishLoad();
    }
}
