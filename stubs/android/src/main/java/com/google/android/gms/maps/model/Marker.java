/*
 * Keeps a marker's options, icon, alpha and tag; setting icon or alpha runs the redraw callback.
 */
package com.google.android.gms.maps.model;

/**
 * Stand-in (stubs/android) for the maps library's Marker: setIcon, setAlpha, setTag and getTag.
 * Changes redraw the map.
 */
public final class Marker {
    private final MarkerOptions options;
    private final Runnable onChange;
    private BitmapDescriptor icon;
    private float alpha;
    private Object tag;

    public Marker(MarkerOptions options, Runnable onChange) {
        this.options = options;
        this.onChange = onChange;
        this.icon = options.getIcon();
        this.alpha = options.getAlpha();
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        onChange.run();
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        onChange.run();
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
