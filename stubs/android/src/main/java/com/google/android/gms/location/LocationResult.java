package com.google.android.gms.location;

import android.location.Location;

import java.util.List;

/**
 * Stand-in (stubs/android) for the location library's LocationResult: the fixes of one update,
 * oldest first.
 */
public final class LocationResult {
    private final List<Location> locations;

    public LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    /** The newest fix, or null when the update holds none. */
    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
