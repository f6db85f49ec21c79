/*
 * Handles a finished map-pin image load for a tapped marker. It sets the bitmap as that marker's
 * icon at full opacity, then reports the fragment's selected store id to the fragment's listener,
 * if one is set.
 */
package com.ixvovo.mmrmstore;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.ixvovo.mmrmbase.helper.ImageHelper;

class MarkerIconCallback implements ImageHelper.BitmapLoadListener {
    final StoreMapFragment2 outer;
    final Marker marker;

    MarkerIconCallback(StoreMapFragment2 outer, Marker marker) {
        this.outer = outer;
        this.marker = marker;
    }
    @Override
    public void onComplete(Bitmap bitmap) {
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        marker.setAlpha(1.0f);
        if (outer.listener != null) {
            // The id is read when the load finishes, so a tap made after this load began is the
            // one reported.
            outer.listener.onStoreSelected(outer.selectedStoreId);
        }
    }
}
