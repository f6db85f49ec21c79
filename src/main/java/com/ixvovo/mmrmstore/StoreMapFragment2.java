/*
 * Shows stores as Google Map markers that change icon when selected, and reports selection and map
 * readiness to a MapEventListener. The map arrives asynchronously through getMapAsync, and until
 * onMapReady sets mapReady, showStores does nothing and location updates only store the location.
 * showStores clears the map, adds one marker per store once its pin bitmap loads, and frames the
 * camera on the selected store. markers maps store ids to markers, and selectedStoreId tracks the
 * highlighted store. A marker tap restores the previous marker's unselected pin and loads the
 * selected pin for the tapped one.
 */
package com.ixvovo.mmrmstore;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import util.ScreenHelper;

import com.annimon.stream.Stream;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.model.local.StoreListData;

import java.util.List;

import androidx.collection.SparseArrayCompat;

import config.AppConfigHolder;

public class StoreMapFragment2 extends SupportMapFragment {

    /**
     * Unselected pins are drawn at 0.8 alpha and selected ones at 1.0, on top of using a different
     * bitmap.
     */
    private static void applyUnselectedIcon(Marker marker, Bitmap bitmap) {
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        marker.setAlpha(0.8f);
    }
    private Context context;
    private GoogleMap map;
    private boolean mapReady;
    /**
     * Each showStores call increments this value. Pin loads capture it and drop their result if it
     * changed, so bitmaps from an earlier store list never add markers to the cleared map.
     */
    private int storesGeneration;
    private Location location;
    /**
     * Package-visible so MarkerIconCallback can report it once the selected pin loads. It is set
     * at tap time, before that load finishes.
     */
    Integer selectedStoreId;
    /**
     * Maps store id to Marker. An entry is added only after that store's pin bitmap arrives, so a
     * lookup right after showStores may find nothing.
     */
    private final SparseArrayCompat<Object> markers = new SparseArrayCompat<>();
    MapEventListener listener;

    private final GoogleMap.OnMarkerClickListener markerClickListener = marker -> selectMarker(marker);

    public StoreMapFragment2() {
    }

    private void addUnselectedMarker(StoreListData store, Bitmap icon){
        MarkerOptions options = createUnselectedMarkerOptions(store, icon);
        Marker marker = map.addMarker(options);
        marker.setTag(store);
        markers.put(store.getStoreId(), marker);
    }
    private void loadMapPin(StoreListData store, boolean focused) {
        // A store whose latitude or longitude is exactly 0 gets no marker at all.
        if (store.getStoreLocation().getLatitude() == 0 || store.getStoreLocation().getLongitude() == 0) {
            return;
        }

        // Example: showStores leaves the generation at 3. If showStores runs again before this
        // bitmap arrives, storesGeneration becomes 4 and the callback discards the bitmap.
        final int generation = storesGeneration;
        if (focused) {
            ImageHelper.loadStoreMapPinBitmap(context, store.getMapPinSelected().getUrl()
                    , store.getMapPinSelected().getWidth()
                    , store.getMapPinSelected().getHeight()
                    , AppConfigHolder.getInstance().getImage("img_store_map_location_h")
                    , bitmap -> {
                        if (generation == storesGeneration) addSelectedMarker(store, bitmap);
                    });
        } else {
            ImageHelper.loadStoreMapPinBitmap(context, store.getMapPinUnselect().getUrl()
                    , store.getMapPinUnselect().getWidth()
                    , store.getMapPinUnselect().getHeight()
                    , AppConfigHolder.getInstance().getImage("img_store_map_location_n")
                    , bitmap -> {
                        if (generation == storesGeneration) addUnselectedMarker(store, bitmap);
                    });
        }
    }

    private void zoomToRadius(LatLng center, int radiusMeters) {
        // The screen width is passed as both the width and the height of the area to fit, with
        // zero padding.
        int mapPadding = ScreenHelper.getScreenWidth((Activity) context);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // The points due north, east, south and west at radiusMeters bound a box about twice the
        // radius across, centred on center.
        builder.include(SphericalUtil.computeOffset(center, radiusMeters, 0d))
                .include(SphericalUtil.computeOffset(center, radiusMeters, 90d))
                .include(SphericalUtil.computeOffset(center, radiusMeters, 180d))
                .include(SphericalUtil.computeOffset(center, radiusMeters, 270d));

        LatLngBounds bounds = builder.build();

        if (bounds != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, mapPadding, mapPadding, 0));
        }
    }

    private void zoomToDistance(StoreListData store) {
        LatLng center = new LatLng(location.getLatitude(), location.getLongitude());
        // The radius is double the store's distance, truncated, and computeOffset treats it as
        // metres. For example, a distance of 750.6 becomes 1501, so the view around the user
        // reaches past the store.
        int radiusMeters = (int) (store.getDistance() * 2);

        zoomToRadius(center, radiusMeters);
    }

    private boolean selectMarker(Marker currentMarker) {
        // The previous marker is looked up before selectedStoreId changes. The result is null if
        // that store's pin has not loaded or the store was never drawn.
        final Marker preMarker = (Marker) markers.get(selectedStoreId);
        StoreListData lastSelectStore = preMarker != null ? (StoreListData) preMarker.getTag() : null;
        StoreListData newSelectStore = (StoreListData) currentMarker.getTag();

        // 清除上一次選擇
        if (lastSelectStore != null) {
            ImageHelper.loadStoreMapPinBitmap(context, lastSelectStore.getMapPinUnselect().getUrl()
                    , lastSelectStore.getMapPinUnselect().getWidth()
                    , lastSelectStore.getMapPinUnselect().getHeight()
                    , AppConfigHolder.getInstance().getImage("img_store_map_location_n")
                    , bitmap -> applyUnselectedIcon(preMarker, bitmap));
        }

        if (newSelectStore != null) {
            // This is set before the pin loads, so MarkerIconCallback reports whichever store is
            // selected when the load ends.
            selectedStoreId = newSelectStore.getStoreId();
            ImageHelper.loadStoreMapPinBitmap(context, newSelectStore.getMapPinSelected().getUrl()
                    , newSelectStore.getMapPinSelected().getWidth()
                    , newSelectStore.getMapPinSelected().getHeight()
                    , AppConfigHolder.getInstance().getImage("img_store_map_location_h")
                    , new MarkerIconCallback(StoreMapFragment2.this, currentMarker));
        }
        // Returning false lets the map also run its default marker-click behaviour.
        return false;
    }

    private MarkerOptions createSelectedMarkerOptions(StoreListData store, Bitmap icon){
        LatLng center = new LatLng(store.getStoreLocation().getLatitude(), store.getStoreLocation().getLongitude());
        return new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(icon))
                .anchor(0.5f, 0.5f)
                .alpha(1.0f)
                .position(center);
    }

    private MarkerOptions createUnselectedMarkerOptions(StoreListData store, Bitmap icon){
        LatLng center = new LatLng(store.getStoreLocation().getLatitude(), store.getStoreLocation().getLongitude());
        return new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(icon))
                .anchor(0.5f, 0.5f)
                .alpha(0.8f)
                .position(center);
    }



    public void showStores(List stores, int selectedStoreId){
        if (!mapReady) return;

        // The map and the id lookup are cleared together, and the generation is then incremented,
        // so pending loads from the earlier list cannot re-add their markers.
        map.clear();
        markers.clear();
        storesGeneration++;
        this.selectedStoreId = selectedStoreId;

        //refresh marker
        Stream.of(stores).forEach(store -> {

            refreshMarker(selectedStoreId, (StoreListData) store);
        });
    }

    private void refreshMarker(int selectedStoreId, StoreListData store) {
        // The selected store frames the camera: around the user's location when it is known,
        // otherwise within a 1000 m radius of the store itself.
        if (store.getStoreId() == selectedStoreId) {

            if (location != null) {
                zoomToDistance(store);
            } else {
                zoomToRadius(new LatLng(store.getStoreLocation().getLatitude(), store.getStoreLocation().getLongitude()), 1000);
            }
            loadMapPin(store, true);

        } else {
            loadMapPin(store, false);
        }
    }

    private void addSelectedMarker(StoreListData store, Bitmap bitmap) {
        MarkerOptions options = createSelectedMarkerOptions(store, bitmap);
        Marker marker = map.addMarker(options);
        marker.setTag(store);
        markers.put(store.getStoreId(), marker);
    }
    /**
     * 地圖準備完成
     * @param map map
     */
    private void onMapReady(GoogleMap map) {
        this.map = map;
        mapReady = true;

         map.getUiSettings().setZoomControlsEnabled(true);
         map.getUiSettings().setMyLocationButtonEnabled(true);
        // The starting view is a fixed point at zoom 7, animated over 800 ms, shown before any
        // stores arrive.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(23.972, 120.9777)
                , 7)
            , 800
            , null);
        if (listener != null) {
            // This runs after mapReady is true, so a showStores call made from onMapReset does
            // draw markers.
            listener.onMapReset();
        }

        this.map.setOnMarkerClickListener(markerClickListener);
    }

    /**
     * 地點有更新
     * @param location location
     */
    public void onLocationUpdate(Location location) {
        // The location is stored even before the map is ready, so later zooms can use it. The
        // my-location layer is turned on only once the map exists and fine or coarse location
        // permission is granted.
        this.location = location;

        if (mapReady) {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                map.setMyLocationEnabled(true);
            }
        }
    }

    public void setStoreSelectionListener(MapEventListener listener){
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity serves as the context for image loads and permission checks, and for the
        // Activity cast in zoomToRadius.
        this.context = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onMapReady is passed as a method reference, so the map callback stays private to this
        // fragment.
        getMapAsync(this::onMapReady);
    }

    public interface MapEventListener{
        void onStoreSelected(int id);
        void onMapReset();
    }
}
