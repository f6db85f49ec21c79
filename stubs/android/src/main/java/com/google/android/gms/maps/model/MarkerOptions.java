package com.google.android.gms.maps.model;

/**
 * Stand-in (stubs/android) for the maps library's MarkerOptions, with the member names the app's
 * code calls: G1 sets the icon, K the anchor (fractions of the icon's size), u the alpha.
 */
public final class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private float alpha = 1f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions G1(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions K(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions u(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getAlpha() {
        return alpha;
    }
}
