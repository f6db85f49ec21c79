package storeapi;

import com.ixvovo.mmrmnetwork.model.store.SearchCouponAvailableStoreResponse;

import java.util.HashMap;
import java.util.Map;

/** The stores where each coupon can be used, by coupon id, as last fetched. */
public class CouponInfoCache {
    private static final CouponInfoCache INSTANCE = new CouponInfoCache();
    private final Map<String, SearchCouponAvailableStoreResponse.Results> cache = new HashMap<>();

    public static CouponInfoCache getInstance() {
        return INSTANCE;
    }

    public void clear() {
        cache.clear();
    }

    public void put(String id, SearchCouponAvailableStoreResponse.Results results) {
        cache.put(id, results);
    }
}
