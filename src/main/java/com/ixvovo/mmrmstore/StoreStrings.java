/*
 * Gives fixed package-level names to the store screens' string resource ids.
 */
package com.ixvovo.mmrmstore;

/** Static holders naming the store screens' R.string ids. */
final class StoreStrings {
    /**
     * Each field holds only a resource id, not the text. Resolve it through a Context to get the
     * string.
     */
    static final int city_request_key = R.string.city_request_key;
    static final int district_request_key = R.string.district_request_key;
    static final int ga_recommend_store = R.string.ga_recommend_store;
    static final int route_store_detail_simple = R.string.route_store_detail_simple;
    static final int route_store_detail_standard = R.string.route_store_detail_standard;
}
