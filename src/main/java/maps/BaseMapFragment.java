package maps;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * The shop and store modules' map fragment: the maps stand-in's map fragment (SupportMapFragment),
 * handing its map to the callback as a MapController once the view exists.
 */
public class BaseMapFragment extends SupportMapFragment {

    public void getMapAsync(OnMapReadyCallback callback) {
        super.getMapAsync(map -> callback.onMapReady(new MapController(map)));
    }

    public interface OnMapReadyCallback {
        void onMapReady(MapController map);
    }
}
