/*
 * Keeps one shared in-memory map from point id to point bean. Both public methods go through load,
 * which asks PointApi only for the ids it must load and stores each returned bean. It then answers
 * with result, the cached entries for the asked ids. The list form always uses the cache and turns
 * a failed request into a result built from what is already cached. The single-id form passes
 * useCache on and turns a request failure, or an id the server did not return, into a failure.
 */
package cache;

import android.content.Context;

import api.PointApi;

import com.ixvovo.mmrmnetwork.model.point.PointInformationBody;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponse;
import com.ixvovo.mmrmnetwork.model.point.PointInformationResponseBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The point types' settings (title, image, circulation period) from the server's point
 * information call, kept in memory by point id.
 */
public class PointCacheLoader {
    private static final PointCacheLoader INSTANCE = new PointCacheLoader();

    private final Map<Integer, PointInformationResponseBean> cache = new HashMap<>();

    public static PointCacheLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Hands back the point types found, by id, loading those not cached yet. A failed load hands
     * back the ones already cached.
     */
    public void getCacheInformation(Context context, List<Integer> pointIds, MapListener listener) {
        // The error details are dropped here; the listener gets the entries cached before the
        // failure, which may be an empty map.
        load(context, pointIds, true, listener, (isNetworkError, errorCode, errorMessage) -> listener.onResult(result(pointIds)));
    }

    /**
     * Hands back one point type's settings; with useCache a cached entry is not asked for again.
     * A point type the server does not know is reported as a failure.
     */
    public void getCacheInformation(Context context, int pointId, boolean useCache,
                                    SuccessListener success, FailureListener failure) {
        // Example: if pointId 7 comes back without an entry, the failure listener gets (false,
        // "POINT_NOT_EXIST", "7"); network or server errors reach failure directly through load.
        load(context, Collections.singletonList(pointId), useCache, map -> {
            if (map.containsKey(pointId)) {
                success.onSuccess(map.get(pointId));
            } else {
                failure.onFailure(false, "POINT_NOT_EXIST", String.valueOf(pointId));
            }
        }, failure);
    }

    private void load(Context context, List<Integer> pointIds, boolean useCache, MapListener listener, FailureListener failure) {
        // Example: with ids [4, 5] and 4 cached, useCache true loads [5] only, while useCache
        // false loads both.
        List<Integer> missing = new ArrayList<>();
        for (Integer id : pointIds) {
            if (!useCache || !cache.containsKey(id)) {
                missing.add(id);
            }
        }
        // With nothing to load, the listener runs at once inside this call, so callers may get
        // their answer before getCacheInformation returns.
        if (missing.isEmpty()) {
            listener.onResult(result(pointIds));
            return;
        }
        PointApi.getInstance().getPointInformation(new PointInformationBody(missing), new ApiCallback<>(context, new ResponseCallback<PointInformationResponse>() {
            @Override
            public void onRequestSuccess(PointInformationResponse response) {
                for (PointInformationResponseBean bean : response.getData()) {
                    // A returned bean replaces any earlier entry for its id; entries are never
                    // removed.
                    cache.put(bean.getPoint_id(), bean);
                }
                listener.onResult(result(pointIds));
            }

            @Override
            public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg) {
                failure.onFailure(isNetworkError, errorCode, errorMsg);
            }

            @Override
            public void onRequestDone(String requestTag) {
            }
        }));
    }

    /**
     * Ids the server did not return are absent, so the map can hold fewer entries than pointIds; a
     * repeated id gives one key.
     */
    private Map<Integer, PointInformationResponseBean> result(List<Integer> pointIds) {
        Map<Integer, PointInformationResponseBean> map = new HashMap<>();
        for (Integer id : pointIds) {
            if (cache.containsKey(id)) {
                map.put(id, cache.get(id));
            }
        }
        return map;
    }

    public interface MapListener {
        void onResult(Map<Integer, PointInformationResponseBean> pointInfoMap);
    }

    public interface SuccessListener {
        void onSuccess(PointInformationResponseBean pointInfo);
    }

    public interface FailureListener {
        void onFailure(boolean isNetworkError, String errorCode, String errorMessage);
    }
}
