/*
 * Wraps the GoogleMap that a BaseMapFragment hands over, so modules work through MapController,
 * MapMarker and the nested UiSettings instead of the maps types. Both constructors here are
 * package-private, so only code in this package creates these wrappers.
 */
package maps;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;

import mapmodel.MapMarker;

/**
 * The map of a BaseMapFragment under the member names the modules call: each hands on to the maps
 * stand-in's map (GoogleMap).
 */
public class MapController {
    private final GoogleMap map;

    MapController(GoogleMap map) {
        this.map = map;
    }

    public MapMarker addMarker(MarkerOptions options) {
        // Each call makes a new MapMarker over the added marker.
        return new MapMarker(map.addMarker(options));
    }

    public void moveCamera(CameraUpdate update) {
        map.moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, int durationMs, Object callback) {
        map.animateCamera(update, durationMs, callback);
    }

    public void clear() {
        map.clear();
    }

    public UiSettings getUiSettings() {
        // Each call makes a new wrapper, and its setters change the map's own settings.
        return new UiSettings(map.getUiSettings());
    }

    public void setMyLocationEnabled(boolean enabled) {
        map.setMyLocationEnabled(enabled);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        // The clicked marker arrives as a fresh MapMarker, so compare markers by tag, not by
        // identity; the listener's boolean goes back to the map unchanged.
        map.setOnMarkerClickListener(marker -> listener.onMarkerClick(new MapMarker(marker)));
    }

    /** The marker click listener; true means the click was handled. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(MapMarker marker);
    }

    /** The map's control switches. */
    public static class UiSettings {
        private final com.google.android.gms.maps.UiSettings settings;

        UiSettings(com.google.android.gms.maps.UiSettings settings) {
            this.settings = settings;
        }

        public void setZoomControlsEnabled(boolean enabled) {
            settings.setZoomControlsEnabled(enabled);
        }

        public void setMyLocationButtonEnabled(boolean enabled) {
            settings.setMyLocationButtonEnabled(enabled);
        }
    }
}
