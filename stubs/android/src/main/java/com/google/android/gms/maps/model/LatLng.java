package com.google.android.gms.maps.model;

/**
 * Stand-in (stubs/android) for the maps library's LatLng, which is not served on Maven Central:
 * a latitude and longitude in degrees.
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
