package com.ixvovo.mmrmstore;

import W1.b_2;
import W1.c_2;

import android.graphics.Bitmap;

import com.ixvovo.mmrmbase.helper.ImageHelper;

class MarkerIconCallback implements ImageHelper.BitmapLoadListener {
    final StoreMapFragment2 outer;
    final c_2 marker;

    MarkerIconCallback(StoreMapFragment2 outer, c_2 marker) {
        this.outer = outer;
        this.marker = marker;
    }
    @Override
    public void onComplete(Bitmap bitmap) {
        // Uses 1.0f, matching createSelectedMarkerOptions.
        marker.c(b_2.a(bitmap));
        marker.b(1.0f);
        if (outer.listener != null) {
            // Reads selectedStoreId at completion time, so after a quicker later selection it
            // reports the newer id, not this marker's.
            outer.listener.onStoreSelected(outer.selectedStoreId);
        }
    }
}
