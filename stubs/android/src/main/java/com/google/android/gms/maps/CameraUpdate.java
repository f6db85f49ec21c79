package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in (stubs/android) for the maps library's CameraUpdate, made by CameraUpdateFactory: a
 * camera move that fits bounds in the view or centres on a point at a zoom level.
 */
public final class CameraUpdate {
    final LatLng center;
    final float zoom;
    final LatLngBounds bounds;

    CameraUpdate(LatLng center, float zoom, LatLngBounds bounds) {
        this.center = center;
        this.zoom = zoom;
        this.bounds = bounds;
    }
}
