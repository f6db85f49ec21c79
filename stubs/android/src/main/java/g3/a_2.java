package g3;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in (stubs/android) for the maps utility library's SphericalUtil, under the name the app's
 * code uses: a(from, metres, heading) is the point that distance away on the given heading (degrees
 * clockwise from north), on a sphere of the earth's mean radius.
 */
public final class a_2 {
    private static final double EARTH_RADIUS = 6371009;

    private a_2() {
    }

    public static LatLng a(LatLng from, double distance, double heading) {
        double d = distance / EARTH_RADIUS;
        double h = Math.toRadians(heading);
        double lat = Math.toRadians(from.latitude);
        double lng = Math.toRadians(from.longitude);
        double toLat = Math.asin(Math.sin(lat) * Math.cos(d) + Math.cos(lat) * Math.sin(d) * Math.cos(h));
        double toLng = lng + Math.atan2(Math.sin(h) * Math.sin(d) * Math.cos(lat), Math.cos(d) - Math.sin(lat) * Math.sin(toLat));
        return new LatLng(Math.toDegrees(toLat), Math.toDegrees(toLng));
    }
}
