package maps;

import U1.f_2;

/**
 * The shop and store modules' map fragment: the maps stand-in's map fragment (U1.f_2), handing its
 * map to the callback as a MapController once the view exists.
 */
public class BaseMapFragment extends f_2 {

    public void getMapAsync(OnMapReadyCallback callback) {
        j(map -> callback.onMapReady(new MapController(map)));
    }

    public interface OnMapReadyCallback {
        void onMapReady(MapController map);
    }
}
