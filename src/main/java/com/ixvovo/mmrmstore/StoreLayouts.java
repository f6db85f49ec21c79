package com.ixvovo.mmrmstore;

/** Static holders naming the store screens' R.layout ids. */
final class StoreLayouts {
    static final int activity_voucher_available_store = R.layout.activity_store;
    static final int activity_recommend_store = R.layout.activity_recommend_store;
    static final int fragment_store_list = R.layout.store_fragment_store_list;
}
