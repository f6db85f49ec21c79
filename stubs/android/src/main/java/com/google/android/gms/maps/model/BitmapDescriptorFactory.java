package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in (stubs/android) for the maps library's BitmapDescriptorFactory: fromBitmap(bitmap) makes
 * a marker icon from a bitmap.
 */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
