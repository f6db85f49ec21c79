package com.ixvovo.mmrmnetwork.model;

/** A point on the map: latitude and longitude in degrees. */
public class LocationBean {
    private final double latitude;
    private final double longitude;

    /** No point: latitude and longitude 0, which the lists treat as no location. */
    public LocationBean() {
        this(0, 0);
    }

    public LocationBean(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
