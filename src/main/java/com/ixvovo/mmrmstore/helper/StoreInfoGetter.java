/*
 * Fetches store details for a caller-supplied callback. It starts either from a list of store ids
 * or from one of four searches that produce ids: store search, or coupon-, voucher- or
 * privilege-available stores. A successful non-empty search passes its ids to the private
 * getStoreInformation, which asks ShopInfoApi for details and returns them in requested order.
 * Pending requests are tracked in workList by class name, and onFinishLoad fires when a completion
 * leaves the list empty. The query string set by each public method is shared by every later
 * details request.
 */
package com.ixvovo.mmrmstore.helper;

import storeapi.CouponInfoCache;
import api.ShopInfoApi;
import storeapi.VoucherInfoCache;

import storeclient.StoreApiClient;

import android.content.Context;

import stream.StreamHelper;

import com.ixvovo.mmrmbase.model.StoreInfoGetterCallback;
import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreBody;
import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreResponse;
import com.ixvovo.mmrmnetwork.model.store.SearchPrivilegeAvailableStoreBody;
import com.ixvovo.mmrmnetwork.model.store.SearchPrivilegeAvailableStoreResponse;
import com.ixvovo.mmrmnetwork.model.store.SearchStoreBody;
import com.ixvovo.mmrmnetwork.model.store.SearchStoreResponse;
import com.ixvovo.mmrmnetwork.model.store.SearchVoucherAvailableStoreBody;
import com.ixvovo.mmrmnetwork.model.store.SearchVoucherAvailableStoreResponse;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBody;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class StoreInfoGetter {
    /**
     * Optional. Every use is null-checked, so without a callback the requests still run and their
     * results are discarded.
     */
    private StoreInfoGetterCallback mDataCallback;
    /**
     * Entries are class names of the listener or of ShopInfoApi. onRequestDone removes the
     * requestTag it receives, so that tag must equal the added name for the list to empty and
     * onFinishLoad to fire.
     */
    private List<String> workList = new ArrayList();
    /**
     * Written by every public entry point and read only when details are fetched. A second call
     * made before a first search returns changes the query used for the first search's details.
     */
    private String mQueryInfo;
    private Context mContext;

    /**
     * A single instance serves every privilege search. A non-empty response chains into a details
     * request, and an empty one reports an empty list without fetching details.
     */
    private ResponseCallback mSearchPrivilegeAvailableStoreRequestListener = new ResponseCallback<SearchPrivilegeAvailableStoreResponse>() {
        public void onRequestSuccess(SearchPrivilegeAvailableStoreResponse responseObject) {
            if (!responseObject.isEmpty()) {
                StoreInfoGetter.this.getStoreInformation(responseObject.getData().getStore_ids());
            } else if (StoreInfoGetter.this.mDataCallback != null) {
                StoreInfoGetter.this.mDataCallback.onRequestSuccess(new ArrayList());
            }
        }

        // The errorCode is dropped; only the status flag and the message reach the callback.
        public void onRequestFailure(boolean status, String errorCode, String errorMessage) {
            if (StoreInfoGetter.this.mDataCallback != null) {
                StoreInfoGetter.this.mDataCallback.onRequestFailure(status, errorMessage);
            }
        }

        // onFinishLoad fires only if this removal leaves workList empty. A details request started
        // from onRequestSuccess keeps the list non-empty if it was added first.
        public void onRequestDone(String requestTag) {
            StoreInfoGetter.this.workList.remove(requestTag);
            StoreInfoGetter.this.updateWorkStatus();
        }
    };

    /**
     * Same flow as the privilege listener, except that the search response data itself is the id
     * list.
     */
    private ResponseCallback mSearchStoreRequestListener = new ResponseCallback<SearchStoreResponse>() {
        public void onRequestSuccess(SearchStoreResponse responseObject) {
            if (!responseObject.isEmpty()) {
                StoreInfoGetter.this.getStoreInformation(responseObject.getData());
            } else if (StoreInfoGetter.this.mDataCallback != null) {
                StoreInfoGetter.this.mDataCallback.onRequestSuccess(new ArrayList());
            }
        }

        public void onRequestFailure(boolean status, String errorCode, String errorMessage) {
            if (StoreInfoGetter.this.mDataCallback != null) {
                StoreInfoGetter.this.mDataCallback.onRequestFailure(status, errorMessage);
            }
        }

        public void onRequestDone(String requestTag) {
            StoreInfoGetter.this.workList.remove(requestTag);
            StoreInfoGetter.this.updateWorkStatus();
        }
    };

    public StoreInfoGetter(Context context) {
        this.mContext = context;
    }

    /**
     * Unlike the store and privilege searches, this builds a new listener on every call so it can
     * capture params for the coupon cache key.
     */
    private void performSearchCouponAvailableStoreRequest(final SearchCouponAvailableStoreBody.Params params) {
        SearchCouponAvailableStoreBody body = new SearchCouponAvailableStoreBody(params);
        if (this.mDataCallback != null) {
            this.mDataCallback.onStartLoad();
        }

        ResponseCallback<SearchCouponAvailableStoreResponse> reqListener = new ResponseCallback<SearchCouponAvailableStoreResponse>() {
            public void onRequestSuccess(SearchCouponAvailableStoreResponse responseObject) {
                // Cached before the empty check, so empty results are stored too. The key is the
                // coupon id as a string; for example, id 42 becomes "42".
                CouponInfoCache.getInstance().put(String.valueOf(params.getCoupon_id()), responseObject.getData());
                if (!responseObject.isEmpty()) {
                    StoreInfoGetter.this.getStoreInformation(responseObject.getData().getStore_ids());
                } else if (StoreInfoGetter.this.mDataCallback != null) {
                    StoreInfoGetter.this.mDataCallback.onRequestSuccess(new ArrayList());
                }
            }

            public void onRequestFailure(boolean status, String errorCode, String errorMessage) {
                if (StoreInfoGetter.this.mDataCallback != null) {
                    StoreInfoGetter.this.mDataCallback.onRequestFailure(status, errorMessage);
                }
            }

            public void onRequestDone(String requestTag) {
                StoreInfoGetter.this.workList.remove(requestTag);
                StoreInfoGetter.this.updateWorkStatus();
            }
        };

        // The anonymous class name is identical on every call, so two overlapping coupon searches
        // add two equal entries. Each removal deletes one of them.
        this.workList.add(reqListener.getClass().getName());
        StoreApiClient.getInstance().searchCouponAvailableStore(body, new ApiCallback(this.mContext, reqListener));
    }

    private void performSearchPrivilegeAvailableStoreRequest(SearchPrivilegeAvailableStoreBody.Params params) {
        SearchPrivilegeAvailableStoreBody body = new SearchPrivilegeAvailableStoreBody(params);
        if (this.mDataCallback != null)
            this.mDataCallback.onStartLoad();
        // Registered before the call is made, so a response handled immediately still finds its
        // entry to remove.
        this.workList.add(this.mSearchPrivilegeAvailableStoreRequestListener.getClass().getName());
        StoreApiClient.getInstance().searchPrivilegeAvailableStore(body, new ApiCallback(this.mContext, this.mSearchPrivilegeAvailableStoreRequestListener));
    }

    private void performSearchStoreRequest(SearchStoreBody.Params params) {
        SearchStoreBody body = new SearchStoreBody(params);
        if (this.mDataCallback != null)
            this.mDataCallback.onStartLoad();
        this.workList.add(this.mSearchStoreRequestListener.getClass().getName());
        StoreApiClient.getInstance().searchStore(body, new ApiCallback(this.mContext, this.mSearchStoreRequestListener));
    }

    /**
     * Follows the same pattern as the coupon search, including a per-call listener and caching the
     * response under the voucher id before the empty check.
     */
    private void performSearchVoucherAvailableStoreRequest(final SearchVoucherAvailableStoreBody.Params params) {
        SearchVoucherAvailableStoreBody body = new SearchVoucherAvailableStoreBody(params);
        if (this.mDataCallback != null)
            this.mDataCallback.onStartLoad();
        ResponseCallback<SearchVoucherAvailableStoreResponse> reqListener = new ResponseCallback<SearchVoucherAvailableStoreResponse>() {
            public void onRequestSuccess(SearchVoucherAvailableStoreResponse responseObject) {
                VoucherInfoCache.getInstance().put(String.valueOf(params.getVoucher_id()), responseObject.getData());
                if (!responseObject.isEmpty()) {
                    StoreInfoGetter.this.getStoreInformation(responseObject.getData().getStore_ids());
                } else if (StoreInfoGetter.this.mDataCallback != null) {
                    StoreInfoGetter.this.mDataCallback.onRequestSuccess(new ArrayList());
                }
            }

            public void onRequestFailure(boolean status, String errorCode, String errorMessage) {
                if (StoreInfoGetter.this.mDataCallback != null) {
                    StoreInfoGetter.this.mDataCallback.onRequestFailure(status, errorMessage);
                }
            }

            public void onRequestDone(String requestTag) {
                StoreInfoGetter.this.workList.remove(requestTag);
                StoreInfoGetter.this.updateWorkStatus();
            }
        };

        this.workList.add(reqListener.getClass().getName());
        StoreApiClient.getInstance().searchVoucherAvailableStore(body, new ApiCallback(this.mContext, reqListener));
    }

    /**
     * Called after every removal. onFinishLoad is sent each time the list is found empty, not just
     * once.
     */
    private void updateWorkStatus() {
        if (this.workList.isEmpty() &&
                this.mDataCallback != null)
            this.mDataCallback.onFinishLoad();
    }

    /**
     * The public entry point for known ids. It sends onStartLoad itself because the private
     * overload does not.
     */
    public void getStoreInformation(final List<Integer> storeIDList, @StoreInformationBody.StoreInfoQueryDef String query) {
        this.mQueryInfo = query;
        if (this.mDataCallback != null) {
            this.mDataCallback.onStartLoad();
        }
        getStoreInformation(storeIDList);
    }

    /**
     * The four search entry points only set the query and delegate. The matching perform method
     * sends onStartLoad.
     */
    public void searchCouponAvailableStore(SearchCouponAvailableStoreBody.Params params, @StoreInformationBody.StoreInfoQueryDef String query) {
        this.mQueryInfo = query;
        performSearchCouponAvailableStoreRequest(params);
    }

    public void searchPrivilegeAvailableStore(SearchPrivilegeAvailableStoreBody.Params params, @StoreInformationBody.StoreInfoQueryDef String query) {
        this.mQueryInfo = query;
        performSearchPrivilegeAvailableStoreRequest(params);
    }

    public void searchStore(SearchStoreBody.Params params, @StoreInformationBody.StoreInfoQueryDef String query) {
        this.mQueryInfo = query;
        performSearchStoreRequest(params);
    }

    public void searchVoucherAvailableStore(final SearchVoucherAvailableStoreBody.Params params, @StoreInformationBody.StoreInfoQueryDef String query) {
        this.mQueryInfo = query;
        performSearchVoucherAvailableStoreRequest(params);
    }

    /**
     * Should be set before starting requests, because callbacks that fire earlier are skipped by
     * the null checks.
     */
    public void setStoreInfoGetterCallback(StoreInfoGetterCallback callback) {
        this.mDataCallback = callback;
    }

    /**
     * Also acts as the second stage of every search.
     */
    private void getStoreInformation(final List<Integer> storeIDList) {
        // Keyed by ShopInfoApi's class name, so all details requests share one key and each
        // completion removes one copy.
        this.workList.add(ShopInfoApi.getInstance().getClass().getName());
        ShopInfoApi.getInstance().getStoreInformation(this.mContext, storeIDList, this.mQueryInfo,
                map -> {
                    // Keeps the requested order; missing stores become empty beans
                    List<StoreInformationBean> datums = StreamHelper.of(storeIDList)
                            .map(storeId -> map.get(storeId) != null
                                    ? map.get(storeId) :  new StoreInformationBean())
                            .toList();

                    // datums has one entry per requested id, in order, duplicates included. For
                    // example, ids [5, 9] with only 9 in the map give [empty bean, bean for 9].
                    if (StoreInfoGetter.this.mDataCallback != null) {
                        StoreInfoGetter.this.mDataCallback.onRequestSuccess(datums);
                    }

                    // Removed after the data is delivered, so any onFinishLoad from this stage
                    // comes after onRequestSuccess.
                    StoreInfoGetter.this.workList.remove(ShopInfoApi.getInstance().getClass().getName());
                    StoreInfoGetter.this.updateWorkStatus();
                },
                (isServerSide, code, message) -> {
                    // As in the search listeners, the error code is dropped and only the first
                    // flag and the message are passed on.
                    if (StoreInfoGetter.this.mDataCallback != null) {
                        StoreInfoGetter.this.mDataCallback.onRequestFailure(isServerSide, message);
                    }

                    StoreInfoGetter.this.workList.remove(ShopInfoApi.getInstance().getClass().getName());
                    StoreInfoGetter.this.updateWorkStatus();
                });
    }
}
