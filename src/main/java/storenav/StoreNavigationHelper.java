package storenav;

import android.content.Context;

/** Remembers the store of the member's last takeaway order (shared preferences "shop"). */
public final class StoreNavigationHelper {

    private StoreNavigationHelper() {
    }

    public static void recordOrderedStore(Context context, int storeId) {
        context.getSharedPreferences("shop", Context.MODE_PRIVATE).edit()
                .putInt("last_ordered_store_id", storeId).apply();
    }
}
