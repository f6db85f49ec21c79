package com.google.android.gms.maps;

/**
 * Stand-in (stubs/android) for the maps library's UiSettings: the map's control switches,
 * setMyLocationButtonEnabled the my-location button, setZoomControlsEnabled the zoom controls.
 */
public final class UiSettings {
    boolean myLocationButtonEnabled;
    boolean zoomControlsEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
