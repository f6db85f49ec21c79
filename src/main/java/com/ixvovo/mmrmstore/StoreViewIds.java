package com.ixvovo.mmrmstore;

/** Static holders naming the store list screens' R.id ids (layouts activity_store and activity_recommend_store). */
final class StoreViewIds {
    static final int store_list_toolbar = R.id.toolbar;
    static final int fragment_container = R.id.container;
    static final int form_view = R.id.recycler_view;
    static final int bottom_layout = R.id.bottom_layout;
    static final int unselect_button = R.id.unselect_button;
    static final int select_button = R.id.select_button;
    static final int separator_line = R.id.separator_line;
}
