package mapmodel;

import com.google.android.gms.maps.model.BitmapDescriptor;

/**
 * A marker on a maps.MapController's map under the member names the modules call: each hands on
 * to the maps stand-in's marker (W1.c_2), so two MapMarkers of one marker share icon, alpha and tag.
 */
public class MapMarker {
    private final W1.c_2 marker;

    public MapMarker(W1.c_2 marker) {
        this.marker = marker;
    }

    public void setIcon(BitmapDescriptor icon) {
        marker.c(icon);
    }

    public void setAlpha(float alpha) {
        marker.b(alpha);
    }

    public void setTag(Object tag) {
        marker.d(tag);
    }

    public Object getTag() {
        return marker.a();
    }
}
