package U1;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (stubs/android) for the maps library's GoogleMap, under the name the app's code uses:
 * the markers and camera of one map view. a adds a marker, b moves the camera, c animates it (at
 * once here), d clears the markers, e gives the UI settings, f turns the my-location layer on, g
 * sets the marker click listener. The view (f_2's) draws what this holds.
 */
public final class c_2 {
    final List<Marker> markers = new ArrayList<>();
    LatLng center = new LatLng(0, 0);
    float zoom = 2;
    U1.b_2 pendingBounds;
    boolean myLocationEnabled;
    b_2 markerClickListener;
    private final UiSettings uiSettings = new UiSettings();
    private final Runnable redraw;

    c_2(Runnable redraw) {
        this.redraw = redraw;
    }

    public Marker a(MarkerOptions options) {
        Marker marker = new Marker(options, redraw);
        markers.add(marker);
        redraw.run();
        return marker;
    }

    public void b(U1.b_2 update) {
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

    public void c(U1.b_2 update, int durationMs, Object callback) {
        b(update);
    }

    public void d() {
        markers.clear();
        redraw.run();
    }

    public UiSettings e() {
        return uiSettings;
    }

    public void f(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void g(b_2 listener) {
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
    public interface b_2 {
        boolean a(Marker marker);
    }

    /** The map's control switches: a the my-location button, b the zoom controls. */
    public static final class UiSettings {
        boolean myLocationButtonEnabled;
        boolean zoomControlsEnabled;

        public void a(boolean enabled) {
            myLocationButtonEnabled = enabled;
        }

        public void b(boolean enabled) {
            zoomControlsEnabled = enabled;
        }
    }
}
