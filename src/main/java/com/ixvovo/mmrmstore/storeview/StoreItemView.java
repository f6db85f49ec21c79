package com.ixvovo.mmrmstore.storeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelmelia.app.R;

/**
 * One store row (layout store_item_view): the store's image, brand icon, name, address, phone and
 * distance, and an arrow indicator. The image shows only with corners enabled (rounded on its
 * left side).
 */
public class StoreItemView {
    private final View rootLayout;

    public StoreItemView(Context context) {
        rootLayout = LayoutInflater.from(context).inflate(R.layout.store_item_view, null, false);
    }

    public View getRootLayout() {
        return rootLayout;
    }

    private StoreItemView setTextColor(int id, int color) {
        ((TextView) rootLayout.findViewById(id)).setTextColor(color);
        return this;
    }

    public StoreItemView setTitleTextColor(int color) {
        return setTextColor(R.id.label, color);
    }

    public StoreItemView setAddressTextColor(int color) {
        return setTextColor(R.id.store_view_address, color);
    }

    public StoreItemView setTelTextColor(int color) {
        return setTextColor(R.id.store_view_tel, color);
    }

    public StoreItemView setDistanceTextColor(int color) {
        return setTextColor(R.id.store_view_distance, color);
    }

    public void setIndicatorVisibility(boolean visible) {
        rootLayout.findViewById(R.id.store_view_indicator).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCornerEnabled(boolean enabled) {
        rootLayout.findViewById(R.id.store_store_view_image).setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
