package api;

import android.content.Context;

import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBody;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import storeclient.StoreApiClient;

/**
 * Store information by id, kept in a cache. A "summary" request is answered from any cached store,
 * an "all" request only from stores fetched with "all"; the other ids are fetched from the server.
 * While a screen has set the loading state to not loaded with refresh, every id is fetched again.
 */
public class ShopInfoApi {
    private static final ShopInfoApi INSTANCE = new ShopInfoApi();

    private final Map<Integer, StoreInformationBean> cache = new HashMap<>();
    private final Set<Integer> fullInfoIds = new HashSet<>();
    private boolean refreshing;

    public static ShopInfoApi getInstance() {
        return INSTANCE;
    }

    /** Drops every store kept so far. */
    public void clearCache() {
        cache.clear();
        fullInfoIds.clear();
    }

    /** A screen's load starts (loaded false) or ends (loaded true); refresh skips the cache meanwhile. */
    public void setLoadingState(boolean loaded, boolean refresh) {
        refreshing = !loaded && refresh;
    }

    /** Hands the stores found, by id, to the listener; ids the server does not know are missing. */
    public void getStoreInformation(Context context, List<Integer> storeIds,
                                    @StoreInformationBody.StoreInfoQueryDef String query,
                                    StoreInfoListener listener, FailureListener failureListener) {
        boolean full = "all".equals(query);
        List<Integer> missing = new ArrayList<>();
        for (Integer id : storeIds) {
            if (refreshing || !cache.containsKey(id) || (full && !fullInfoIds.contains(id))) {
                missing.add(id);
            }
        }
        if (missing.isEmpty()) {
            listener.onStoreInfoLoaded(cached(storeIds));
            return;
        }
        StoreApiClient.getInstance().getStoreInformation(
                new StoreInformationBody(new StoreInformationBody.Params(missing, query)),
                new ApiCallback<StoreInformationResponse>(context, new ResponseCallback<StoreInformationResponse>() {
                    @Override
                    public void onRequestSuccess(StoreInformationResponse response) {
                        for (StoreInformationBean bean : response.getData()) {
                            cache.put(bean.getStore_id(), bean);
                            if (full) {
                                fullInfoIds.add(bean.getStore_id());
                            } else {
                                fullInfoIds.remove(bean.getStore_id());
                            }
                        }
                        listener.onStoreInfoLoaded(cached(storeIds));
                    }

                    @Override
                    public void onRequestFailure(boolean isNetworkError, String errorCode, String errorMsg) {
                        failureListener.onFailure(isNetworkError, errorCode, errorMsg);
                    }

                    @Override
                    public void onRequestDone(String requestTag) {
                    }
                }));
    }

    /** Hands the one store's information (or null when the server does not know it) to the listener. */
    public void getStoreSummary(Context context, int storeId, @StoreInformationBody.StoreInfoQueryDef String query,
                                StoreSummaryListener listener, FailureListener failureListener) {
        getStoreInformation(context, java.util.Collections.singletonList(storeId), query,
                storeInfoMap -> listener.onStoreSummaryLoaded(storeInfoMap.get(storeId)), failureListener);
    }

    public interface StoreSummaryListener {
        void onStoreSummaryLoaded(StoreInformationBean storeInformation);
    }

    /** Hands one store's information to the callback; a store the server does not know fails. */
    public void getStoreInformation(Context context, int storeId,
                                    @StoreInformationBody.StoreInfoQueryDef String query,
                                    com.ixvovo.mmrmnetwork.model.callback.SingleInformationDataCallback<StoreInformationBean> callback,
                                    FailureListener failureListener) {
        List<Integer> ids = new ArrayList<>();
        ids.add(storeId);
        getStoreInformation(context, ids, query, storeInfoMap -> {
            if (storeInfoMap.containsKey(storeId)) {
                callback.onDataLoaded(storeInfoMap.get(storeId));
            } else {
                failureListener.onFailure(false, "STORE_IS_NOT_EXIST", String.valueOf(storeId));
            }
        }, failureListener);
    }

    /** Like the one above with a "summary" query; a store not found or a failed request is not handed on. */
    public void getStoreInformation(Context context, int storeId,
                                    com.ixvovo.mmrmnetwork.model.callback.SingleInformationDataCallback<StoreInformationBean> callback) {
        getStoreInformation(context, storeId, "summary", callback, (isNetworkError, errorCode, errorMsg) -> {
        });
    }

    private Map<Integer, StoreInformationBean> cached(List<Integer> storeIds) {
        Map<Integer, StoreInformationBean> found = new HashMap<>();
        for (Integer id : storeIds) {
            if (cache.containsKey(id)) {
                found.put(id, cache.get(id));
            }
        }
        return found;
    }

    public interface StoreInfoListener {
        void onStoreInfoLoaded(Map<Integer, StoreInformationBean> storeInfoMap);
    }

    public interface FailureListener {
        void onFailure(boolean isNetworkError, String errorCode, String errorMsg);
    }
}
