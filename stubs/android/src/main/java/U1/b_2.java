package U1;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in (stubs/android) for the maps library's CameraUpdateFactory and CameraUpdate, under the
 * name the app's code uses: a(bounds, width, height, padding) fits the bounds in the view,
 * b(centre, zoom) centres on a point at a zoom level.
 */
public final class b_2 {
    final LatLng center;
    final float zoom;
    final LatLngBounds bounds;

    private b_2(LatLng center, float zoom, LatLngBounds bounds) {
        this.center = center;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    public static b_2 a(LatLngBounds bounds, int width, int height, int padding) {
        return new b_2(null, 0, bounds);
    }

    public static b_2 b(LatLng center, float zoom) {
        return new b_2(center, zoom, null);
    }
}
