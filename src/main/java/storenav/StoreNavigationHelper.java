package storenav;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import storehistory.StoreHistoryHelper;

/** Records the stores the member orders from in the store history that StoreHistoryHelper reads. */
public final class StoreNavigationHelper {

    private StoreNavigationHelper() {
    }

    /** Puts the store of an order just placed first in the history, once. */
    public static void recordOrderedStore(Context context, int storeId) {
        List<Integer> ids = StoreHistoryHelper.getHistoryStoreIds(context);
        ids.remove(Integer.valueOf(storeId));
        ids.add(0, storeId);
        context.getSharedPreferences("shop_store_history", Context.MODE_PRIVATE).edit()
                .putString("store_ids", TextUtils.join(",", ids)).apply();
    }
}
