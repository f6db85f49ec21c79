package com.ixvovo.mmrmstore;

/** Static holders naming the store screens' R.layout ids. */
final class StoreLayouts {
    static final int activity_voucher_available_store = R.layout.activity_store;
}
