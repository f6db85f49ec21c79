package com.ixvovo.mmrmstore;

/** Static holders naming the store list screens' R.id ids (layout activity_store). */
final class StoreViewIds {
    static final int store_list_toolbar = R.id.toolbar;
    static final int fragment_container = R.id.container;
    static final int form_view = R.id.recycler_view;
}
