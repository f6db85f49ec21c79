package mapmodel;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;

/**
 * A marker on a maps.MapController's map under the member names the modules call: each hands on
 * to the maps stand-in's marker (Marker), so two MapMarkers of one marker share icon, alpha and tag.
 */
public class MapMarker {
    private final Marker marker;

    public MapMarker(Marker marker) {
        this.marker = marker;
    }

    public void setIcon(BitmapDescriptor icon) {
        marker.setIcon(icon);
    }

    public void setAlpha(float alpha) {
        marker.setAlpha(alpha);
    }

    public void setTag(Object tag) {
        marker.setTag(tag);
    }

    public Object getTag() {
        return marker.getTag();
    }
}
