/*
 * Keeps coupon information in memory by coupon id, shared through one instance.
 * getCacheInformation works out which of the asked ids must be fetched. request fetches them and
 * stores each returned bean before passing the answer on, and collect then builds the answer from
 * the store. A second map records whether a held entry came with full information, so a full
 * lookup fetches again any entry first fetched without it; clear empties both maps together.
 */
package couponinfo;

import android.content.Context;

import com.ixvovo.mmrmbase.provider.BaseMyCouponInfoProvider;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBean;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationBody;
import com.ixvovo.mmrmnetwork.model.mycoupon.CouponInformationResponse;
import com.ixvovo.wmaapikit.network.ApiCallback;
import com.ixvovo.wmaapikit.network.ResponseCallback;

import couponapi.MyCouponApiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Coupon information by coupon id, kept once fetched. A lookup asks the server only for the ids
 * not held (or, with full info, not held with their content) and answers all the asked ids found.
 */
public class CouponInformationCache {

    private static final CouponInformationCache INSTANCE = new CouponInformationCache();
    /**
     * Maps each coupon id to its latest fetched bean; only request fills it.
     */
    private final Map<Integer, CouponInformationBean> cache = new HashMap<>();
    /**
     * Whether the held bean of an id was fetched with full info at least once; it is written and
     * cleared together with cache, so it has a key for every key there.
     */
    private final Map<Integer, Boolean> fullInfo = new HashMap<>();

    public static CouponInformationCache getInstance() {
        return INSTANCE;
    }

    public void getCacheInformation(Context context, List<?> couponIds, boolean full,
                                    BaseMyCouponInfoProvider.CouponInfoMapCallback success,
                                    BaseMyCouponInfoProvider.CouponInfoFailure failure) {
        List<Integer> missing = new ArrayList<>();
        for (Object id : couponIds) {
            // Each id must be an Integer, or this cast throws.
            Integer couponId = (Integer) id;
            // Example: with id 1 held without full info and id 2 not held, a full lookup of [1, 2]
            // fetches both, while a plain lookup fetches only 2.
            if (!cache.containsKey(couponId) || (full && !Boolean.TRUE.equals(fullInfo.get(couponId)))) {
                missing.add(couponId);
            }
        }
        // An empty id list also lands here and is answered at once with an empty map.
        if (missing.isEmpty()) {
            success.onCouponInfoLoaded(collect(couponIds));
            return;
        }
        request(context, missing, full, new ResponseCallback<CouponInformationResponse>() {
            @Override
            public void onRequestSuccess(CouponInformationResponse response) {
                // Answers for all the asked ids, not just the fetched ones; an id the server did
                // not return is absent from the map.
                success.onCouponInfoLoaded(collect(couponIds));
            }

            @Override
            public void onRequestFailure(boolean isShowAlert, String errorCode, String errorMessage) {
                failure.onFailure(isShowAlert, errorCode, errorMessage);
            }

            @Override
            public void onRequestDone(String reqKey) {
            }
        });
    }

    /** Asks the server for the coupons and keeps the answer before handing it to the callback. */
    public void request(Context context, List<?> couponIds, boolean full, ResponseCallback callback) {
        CouponInformationBody.Params params = new CouponInformationBody.Params();
        params.setCoupon_ids(couponIds);
        params.setFull_info(full);
        MyCouponApiService.getInstance().getCouponInformation(new CouponInformationBody(params),
                new ApiCallback(context, new ResponseCallback<CouponInformationResponse>() {
                    @Override
                    public void onRequestSuccess(CouponInformationResponse response) {
                        for (CouponInformationBean bean : response.getData()) {
                            cache.put(bean.getCoupon_id(), bean);
                            // Once full info is true it stays true: a later plain fetch of the
                            // same id replaces the bean but does not clear the flag.
                            fullInfo.put(bean.getCoupon_id(), full || Boolean.TRUE.equals(fullInfo.get(bean.getCoupon_id())));
                        }
                        callback.onRequestSuccess(response);
                    }

                    @Override
                    public void onRequestFailure(boolean isShowAlert, String errorCode, String errorMessage) {
                        callback.onRequestFailure(isShowAlert, errorCode, errorMessage);
                    }

                    @Override
                    public void onRequestDone(String reqKey) {
                        // Reports done with the callback's class name as the key, not the reqKey
                        // received here.
                        callback.onRequestDone(callback.getClass().getName());
                    }
                }));
    }

    public void clear() {
        cache.clear();
        fullInfo.clear();
    }

    private Map<Integer, CouponInformationBean> collect(List<?> couponIds) {
        Map<Integer, CouponInformationBean> found = new HashMap<>();
        for (Object id : couponIds) {
            // Ids not held are left out, so the map can be smaller than the list.
            if (cache.containsKey(id)) {
                found.put((Integer) id, cache.get(id));
            }
        }
        return found;
    }
}
