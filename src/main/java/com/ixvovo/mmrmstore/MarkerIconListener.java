/*
 * Bitmap-load callback used when a marker is clicked. When the selected pin image arrives, it puts
 * the image on that marker, makes the marker fully opaque and reports the fragment's selected
 * store id to the StoreMapListener.
 */
package com.ixvovo.mmrmstore;

import mapmodel.MapMarker;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.ixvovo.mmrmbase.helper.ImageHelper;

class MarkerIconListener implements ImageHelper.BitmapLoadListener {
    final MapMarker marker;
    final StoreMapFragment3 owner;

    MarkerIconListener(StoreMapFragment3 owner, MapMarker marker) {
        this.owner = owner;
        this.marker = marker;
    }

    @Override
    public void onComplete(Bitmap bmp) {
        this.marker.setIcon(BitmapDescriptorFactory.fromBitmap(bmp));
        this.marker.setAlpha(1.0F);
        if (this.owner.listener != null) {
            // Reads selectedStoreId when the load finishes rather than when it starts.
            // onMarkerClick sets it just before starting the load.
            this.owner.listener.onStoreSelected(this.owner.selectedStoreId.intValue());
        }
    }
}
