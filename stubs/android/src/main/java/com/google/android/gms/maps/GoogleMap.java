package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (stubs/android) for the maps library's GoogleMap: the markers and camera of one map
 * view. addMarker, moveCamera, animateCamera (at once here), clear (the markers), getUiSettings,
 * setMyLocationEnabled (the my-location layer) and setOnMarkerClickListener. The view
 * (SupportMapFragment's) draws what this holds.
 */
public final class GoogleMap {
    final List<Marker> markers = new ArrayList<>();
    LatLng center = new LatLng(0, 0);
    float zoom = 2;
    CameraUpdate pendingBounds;
    boolean myLocationEnabled;
    OnMarkerClickListener markerClickListener;
    private final UiSettings uiSettings = new UiSettings();
    private final Runnable redraw;

    GoogleMap(Runnable redraw) {
        this.redraw = redraw;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, redraw);
        markers.add(marker);
        redraw.run();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            pendingBounds = update;
            center = new LatLng((update.bounds.southwest.latitude + update.bounds.northeast.latitude) / 2,
                    (update.bounds.southwest.longitude + update.bounds.northeast.longitude) / 2);
        } else {
            pendingBounds = null;
            center = update.center;
            zoom = update.zoom;
        }
        redraw.run();
    }

    public void animateCamera(CameraUpdate update, int durationMs, Object callback) {
        moveCamera(update);
    }

    public void clear() {
        markers.clear();
        redraw.run();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public LatLng getCenter() {
        return center;
    }

    public float getZoom() {
        return zoom;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    /** The marker click listener; true means the click was handled. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
