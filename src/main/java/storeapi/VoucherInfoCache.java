package storeapi;

import com.ixvovo.mmrmnetwork.model.store.SearchVoucherAvailableStoreResponse;

import java.util.HashMap;
import java.util.Map;

/** The stores where each voucher can be used, by voucher id, as last fetched. */
public class VoucherInfoCache {
    private static final VoucherInfoCache INSTANCE = new VoucherInfoCache();
    private final Map<String, SearchVoucherAvailableStoreResponse.Results> cache = new HashMap<>();

    public static VoucherInfoCache getInstance() {
        return INSTANCE;
    }

    public void clear() {
        cache.clear();
    }

    public void put(String id, SearchVoucherAvailableStoreResponse.Results results) {
        cache.put(id, results);
    }
}
