package storehistory;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop stores the member has ordered from, kept on the device (shared preferences
 * "shop_store_history", key "store_ids": ids joined by commas, most recent first).
 */
public final class StoreHistoryHelper {

    private StoreHistoryHelper() {
    }

    /** The stores ordered from, most recent first; empty when there is none. */
    public static List<Integer> getHistoryStoreIds(Context context) {
        List<Integer> ids = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences("shop_store_history", Context.MODE_PRIVATE);
        for (String id : TextUtils.split(preferences.getString("store_ids", ""), ",")) {
            if (!id.isEmpty()) {
                ids.add(Integer.valueOf(id));
            }
        }
        return ids;
    }

    /** The store last ordered from, or null. */
    public static Integer getLastStoreId(Context context) {
        List<Integer> ids = getHistoryStoreIds(context);
        return ids.isEmpty() ? null : ids.get(0);
    }
}
