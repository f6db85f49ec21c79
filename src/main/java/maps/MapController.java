package maps;

import U1.b_2;
import U1.c_2;

import com.google.android.gms.maps.model.MarkerOptions;

import mapmodel.MapMarker;

/**
 * The map of a BaseMapFragment under the member names the modules call: each hands on to the maps
 * stand-in's map (U1.c_2).
 */
public class MapController {
    private final c_2 map;

    MapController(c_2 map) {
        this.map = map;
    }

    public MapMarker addMarker(MarkerOptions options) {
        return new MapMarker(map.a(options));
    }

    public void moveCamera(b_2 update) {
        map.b(update);
    }

    public void animateCamera(b_2 update, int durationMs, Object callback) {
        map.c(update, durationMs, callback);
    }

    public void clear() {
        map.d();
    }

    public UiSettings getUiSettings() {
        return new UiSettings(map.e());
    }

    public void setMyLocationEnabled(boolean enabled) {
        map.f(enabled);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        map.g(marker -> listener.onMarkerClick(new MapMarker(marker)));
    }

    /** The marker click listener; true means the click was handled. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(MapMarker marker);
    }

    /** The map's control switches. */
    public static class UiSettings {
        private final c_2.UiSettings settings;

        UiSettings(c_2.UiSettings settings) {
            this.settings = settings;
        }

        public void setZoomControlsEnabled(boolean enabled) {
            settings.b(enabled);
        }

        public void setMyLocationButtonEnabled(boolean enabled) {
            settings.a(enabled);
        }
    }
}
