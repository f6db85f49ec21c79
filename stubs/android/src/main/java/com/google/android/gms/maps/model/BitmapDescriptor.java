package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Stand-in (stubs/android) for the maps library's BitmapDescriptor: the image a marker draws. */
public final class BitmapDescriptor {
    final Bitmap bitmap;

    public BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
