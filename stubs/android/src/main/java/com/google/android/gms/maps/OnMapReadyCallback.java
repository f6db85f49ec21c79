package com.google.android.gms.maps;

/** Stand-in (stubs/android) for the maps library's OnMapReadyCallback: gets the map once it is ready. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
