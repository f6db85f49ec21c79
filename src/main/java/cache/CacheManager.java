/*
 * Keeps one shared in-memory map from level id to level bean. getCacheInformation finds the ids it
 * must load: those not yet cached, or every id when useCache is false. It asks LevelApi for those
 * ids only and stores each returned bean. It then answers from the map through result. A failed
 * request goes to the failure listener and leaves the map as it was.
 */
package cache;

import android.content.Context;

import app.levelapi.LevelApi;

import com.ixvovo.mmrmlevelapi.model.backend.LevelInformationBody;
import com.ixvovo.mmrmlevelapi.model.backend.LevelInformationResponse;
import com.ixvovo.mmrmnetwork.model.level.LevelInformationBean;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The levels' settings (title, whether the end date is hidden) from the server's level
 * information call, kept in memory by level id.
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    private final Map<Integer, LevelInformationBean> cache = new HashMap<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Hands back the levels found, by id. With useCache, levels already loaded are not asked for
     * again; without it every id is loaded anew.
     */
    public void getCacheInformation(Context context, List<Integer> levelIds, boolean useCache,
                                    SuccessListener success, FailureListener failure) {
        // Example: with ids [1, 2, 3] and only 2 cached, useCache true loads [1, 3], while
        // useCache false loads all three.
        List<Integer> missing = new ArrayList<>();
        for (Integer id : levelIds) {
            if (!useCache || !cache.containsKey(id)) {
                missing.add(id);
            }
        }
        // When every id is cached, or the list is empty, success runs at once inside this call and
        // no request is made.
        if (missing.isEmpty()) {
            success.onSuccess(result(levelIds));
            return;
        }
        LevelApi.getInstance().requestLevelInformation(new LevelInformationBody(missing), new ApiCallback<>(context, new ResponseCallback<LevelInformationResponse>() {
            @Override
            public void onRequestSuccess(LevelInformationResponse response) {
                for (LevelInformationBean bean : response.getData()) {
                    // A returned bean replaces any earlier entry for its id; entries are never
                    // removed.
                    cache.put(bean.getLevel_id(), bean);
                }
                success.onSuccess(result(levelIds));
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
     * Ids the server did not return are simply absent, so the map can hold fewer entries than
     * levelIds; a repeated id gives one key.
     */
    private Map<Integer, LevelInformationBean> result(List<Integer> levelIds) {
        Map<Integer, LevelInformationBean> map = new HashMap<>();
        for (Integer id : levelIds) {
            if (cache.containsKey(id)) {
                map.put(id, cache.get(id));
            }
        }
        return map;
    }

    public interface SuccessListener {
        void onSuccess(Map<Integer, LevelInformationBean> levelInfoMap);
    }

    public interface FailureListener {
        void onFailure(boolean isNetworkError, String errorCode, String errorMessage);
    }
}
