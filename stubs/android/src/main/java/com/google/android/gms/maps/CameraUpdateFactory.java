package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in (stubs/android) for the maps library's CameraUpdateFactory: newLatLngBounds(bounds,
 * width, height, padding) fits the bounds in the view, newLatLngZoom(centre, zoom) centres on a
 * point at a zoom level.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(null, 0, bounds);
    }

    public static CameraUpdate newLatLngZoom(LatLng center, float zoom) {
        return new CameraUpdate(center, zoom, null);
    }
}
