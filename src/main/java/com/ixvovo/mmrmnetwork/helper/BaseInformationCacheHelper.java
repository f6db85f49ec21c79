package com.ixvovo.mmrmnetwork.helper;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the server's information beans in memory by id. A lookup asks the server (requestAPI) only
 * for the ids not held yet, or held without their full information when that is asked for, and
 * then answers from the cache. A search (searchIdListAPI) pages through ids and hands each page's
 * beans on with the next page's offset.
 */
public abstract class BaseInformationCacheHelper<T> {

    private final Map<Integer, T> cache = new HashMap<>();
    private final Set<Integer> fullInfoIds = new HashSet<>();

    /** Asks the server for the beans of the ids; the answer is put in the cache, then callbackData is told. */
    protected abstract void requestAPI(Context context, Set<Integer> idSet, boolean isFullInfo, BaseInformationCallbackData callbackData);

    /** Asks the server for one page of ids; the answer goes to handleIdList. */
    protected abstract void searchIdListAPI(Context context, SearchIdWithInformationData searchIdWithInformationData);

    /** The bean handed back for an id that the server did not return. */
    protected abstract T handleReturnNullData();

    public void getCacheInformation(Context context, int id, boolean isFullInfo,
                                    SuccessCallback<T> success, FailureCallback failure) {
        List<Integer> ids = new ArrayList<>();
        ids.add(id);
        getCacheInformation(context, ids, isFullInfo, map -> success.onLoadSuccess(map.get(id)), failure);
    }

    /** The beans of the ids by id; an id that the server does not know maps to handleReturnNullData. */
    public void getCacheInformation(Context context, List<Integer> ids, boolean isFullInfo,
                                    SuccessCallback<Map<Integer, T>> success, FailureCallback failure) {
        Set<Integer> missing = new LinkedHashSet<>();
        for (Integer id : ids) {
            if (!cache.containsKey(id) || (isFullInfo && !fullInfoIds.contains(id))) {
                missing.add(id);
            }
        }
        BaseInformationCallbackData callbackData = new BaseInformationCallbackData(ids, success, failure);
        if (missing.isEmpty()) {
            handleRequestSuccessCallback(callbackData);
        } else {
            requestAPI(context, missing, isFullInfo, callbackData);
        }
    }

    /** Pages through the ids from offset; each page's beans go to success with the next offset. */
    public void searchIdWithInformation(Context context, int offset, boolean isFullInfo,
                                        SearchSuccessCallback<T> success, FailureCallback failure) {
        searchIdListAPI(context, new SearchIdWithInformationData(offset, isFullInfo, success, failure));
    }

    protected void handleIdList(Context context, List<Integer> ids, int next, SearchIdWithInformationData data) {
        getCacheInformation(context, ids, data.isFullInfo, map -> {
            List<T> items = new ArrayList<>();
            for (Integer id : ids) {
                items.add(map.get(id));
            }
            data.success.onLoadSuccess(items, next);
        }, data.failureCallback);
    }

    public void putCacheInformation(int id, T bean, boolean isFullInfo) {
        cache.put(id, bean);
        if (isFullInfo) {
            fullInfoIds.add(id);
        } else {
            fullInfoIds.remove(id);
        }
    }

    public void handleRequestSuccessCallback(BaseInformationCallbackData callbackData) {
        Map<Integer, T> result = new HashMap<>();
        for (Integer id : callbackData.ids) {
            T bean = cache.get(id);
            result.put(id, bean == null ? handleReturnNullData() : bean);
        }
        callbackData.success.onLoadSuccess(result);
    }

    public void handleRequestFailureCallback(boolean isNetworkError, String errorCode, String errorMessage,
                                             BaseInformationCallbackData callbackData) {
        if (callbackData.failure != null) {
            callbackData.failure.onLoadFailure(isNetworkError, errorCode, errorMessage);
        }
    }

    public void clearCache() {
        cache.clear();
        fullInfoIds.clear();
    }

    public interface SuccessCallback<R> {
        void onLoadSuccess(R result);
    }

    public interface FailureCallback {
        void onLoadFailure(boolean isNetworkError, String errorCode, String errorMessage);
    }

    public interface SearchSuccessCallback<T> {
        void onLoadSuccess(List<T> items, int next);
    }

    /** One lookup: the ids asked for and whom to tell. */
    public class BaseInformationCallbackData {
        final List<Integer> ids;
        final SuccessCallback<Map<Integer, T>> success;
        final FailureCallback failure;

        BaseInformationCallbackData(List<Integer> ids, SuccessCallback<Map<Integer, T>> success, FailureCallback failure) {
            this.ids = ids;
            this.success = success;
            this.failure = failure;
        }
    }

    /** One page of a search: its offset and whom to tell. */
    public class SearchIdWithInformationData {
        final int offset;
        final boolean isFullInfo;
        final SearchSuccessCallback<T> success;
        final FailureCallback failureCallback;

        SearchIdWithInformationData(int offset, boolean isFullInfo, SearchSuccessCallback<T> success, FailureCallback failureCallback) {
            this.offset = offset;
            this.isFullInfo = isFullInfo;
            this.success = success;
            this.failureCallback = failureCallback;
        }

        public int getOffset() {
            return offset;
        }

        public FailureCallback getFailureCallback() {
            return failureCallback;
        }
    }
}
