package cache;

import collection.IntKeyMap;

/** Server beans cached by their int id, such as a coupon activity's. */
public class SparseCache extends IntKeyMap {
}
