/*
 * Map fragment that draws recommended stores as image pins and keeps one store highlighted.
 * getMapAsync delivers the map later. onMapReady stores the controller and sets mapReady, and
 * until then setStores ignores its input and updateUserLocation only records the location.
 * setStores clears the map and marker cache, bumps a generation counter and requests each store's
 * pin bitmap. A marker is added and cached by store id only when a bitmap for the current
 * generation arrives. A marker click reloads the old selection's unselected pin and the new one's
 * selected pin, and MarkerIconListener then notifies the listener.
 */
package com.ixvovo.mmrmstore;

import maps.BaseMapFragment;
import maps.MapController;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import util.ScreenHelper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmstore.model.local.RecommendStoreListData;

import config.AppConfigHolder;
import mapmodel.MapMarker;
import stream.StreamHelper;

import java.util.List;

import androidx.collection.SparseArrayCompat;

public class StoreMapFragment3 extends BaseMapFragment {
    private MapController googleMap;
    /**
     * Id of the highlighted store. setStores and marker clicks write it, and MarkerIconListener
     * reads it, which is why it is package-visible.
     */
    Integer selectedStoreId;
    private Location location;
    private boolean mapReady;
    private Context context;
    /**
     * Maps store id to the MapMarker added for it. An entry appears only once that store's bitmap
     * has loaded, so a store whose load is still running has none.
     */
    private SparseArrayCompat markerCache = new SparseArrayCompat();
    /**
     * Incremented by each setStores call. Bitmap callbacks compare it with the value captured when
     * they were requested and drop results from an older store list.
     */
    private int storeGeneration;
    StoreMapListener listener;
    private MapController.OnMarkerClickListener markerClickListener = this::onMarkerClick;

    public interface StoreMapListener {
        void onMapLoaded();

        void onStoreSelected(int storeId);
    }

    private void loadMarkerIcon(RecommendStoreListData storeData, boolean isSelected) {
        // A latitude or longitude of exactly 0 is treated as missing, and such a store gets no pin
        // or marker.
        if (storeData.getStoreLocation().getLatitude() == 0 || storeData.getStoreLocation().getLongitude() == 0) {
            return;
        }

        // Example: setStores runs and sets the generation to 1, then runs again and sets it to 2
        // before a first-call bitmap returns. That callback sees 1 != 2 and adds nothing to the
        // freshly cleared map.
        final int generation = this.storeGeneration;
        if (isSelected) {
            ImageHelper.loadStoreMapPinBitmap(this.context,
                    storeData.getMapPinSelected().getUrl(),
                    storeData.getMapPinSelected().getWidth(),
                    storeData.getMapPinSelected().getHeight(),
                    AppConfigHolder.getInstance().getImage("img_store_map_location_h"),
                    (ImageHelper.BitmapLoadListener)new ImageHelper.BitmapLoadListener() {
                        public void onComplete(Bitmap bitmap) {
                            if (generation == StoreMapFragment3.this.storeGeneration)
                                StoreMapFragment3.this.addSelectedMarker(storeData, bitmap);
                        }
                    });
        } else {
            ImageHelper.loadStoreMapPinBitmap(this.context,
                    storeData.getMapPinUnselect().getUrl(),
                    storeData.getMapPinUnselect().getWidth(),
                    storeData.getMapPinUnselect().getHeight(),
                    AppConfigHolder.getInstance().getImage("img_store_map_location_n"),
                    (ImageHelper.BitmapLoadListener)new ImageHelper.BitmapLoadListener() {
                        public void onComplete(Bitmap bitmap) {
                            if (generation == StoreMapFragment3.this.storeGeneration)
                                StoreMapFragment3.this.addUnselectedMarker(storeData, bitmap);
                        }
                    });
        }
    }

    // Fits the camera to the area within the given radius around the point.
    private void zoomToRadius(LatLng latLng, int radius) {
        // Fits the camera to a square box around the point. computeOffset at bearings 0, 90, 180
        // and 270 degrees gives the points radius metres north, east, south and west, and their
        // bounds form the box.
        int screenWidth = ScreenHelper.getScreenWidth((Activity)this.context);
        LatLngBounds.Builder bldr = new LatLngBounds.Builder();
        bldr.include(SphericalUtil.computeOffset(latLng, radius, 0.0D));
        bldr.include(SphericalUtil.computeOffset(latLng, radius, 90.0D));
        bldr.include(SphericalUtil.computeOffset(latLng, radius, 180.0D));
        bldr.include(SphericalUtil.computeOffset(latLng, radius, 270.0D));
        LatLngBounds limit = bldr.build();

        if (limit != null) {
            // Width and height are both screenWidth with zero padding. Giving explicit dimensions
            // lets newLatLngBounds be used without relying on the map view's measured size.
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(limit, screenWidth, screenWidth, 0));
        }
    }

    private void zoomToStoreAndUser(RecommendStoreListData storeData) {
        LatLng userLocation = new LatLng(this.location.getLatitude(), this.location.getLongitude());
        // The radius is twice the store's distance, centred on the user, so the store lies inside
        // the view. Example: a distance of 350.6 gives (int) 701.2 = 701 metres.
        zoomToRadius(userLocation, (int)(storeData.getDistance() * 2.0F));
    }

    /**
     * Anchor 0.5, 0.5 centres the pin image on the store's coordinates instead of the default
     * bottom-centre point.
     */
    private MarkerOptions createSelectedMarkerOptions(RecommendStoreListData storeData, Bitmap bitmap) {
        LatLng position = new LatLng(storeData
                .getStoreLocation().getLatitude(), storeData
                .getStoreLocation().getLongitude());
        // These options differ from the unselected ones only in the value passed to alpha: 1.0 here
        // and 0.8 there.
        return (new MarkerOptions())
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .anchor(0.5F, 0.5F)
                .alpha(1.0F)
                .position(position);
    }

    private MarkerOptions createUnselectedMarkerOptions(RecommendStoreListData storeData, Bitmap bitmap) {
        LatLng position = new LatLng(storeData
                .getStoreLocation().getLatitude(), storeData
                .getStoreLocation().getLongitude());
        return (new MarkerOptions())
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .anchor(0.5F, 0.5F)
                .alpha(0.8F)
                .position(position);
    }

    /**
     * The tag lets onMarkerClick recover the store from the clicked marker. Caching by store id
     * lets a later click find and reset the previous selection. A second put for the same id
     * replaces only the cache entry, not the marker on the map.
     */
    private void addSelectedMarker(RecommendStoreListData storeData, Bitmap bitmap) {
        MapMarker marker = this.googleMap.addMarker(createSelectedMarkerOptions(storeData, bitmap));
        marker.setTag(storeData);
        this.markerCache.put(storeData.getStoreId().intValue(), marker);
    }

    private void addUnselectedMarker(RecommendStoreListData storeData, Bitmap bitmap) {
        MapMarker marker = this.googleMap.addMarker(createUnselectedMarkerOptions(storeData, bitmap));
        marker.setTag(storeData);
        this.markerCache.put(storeData.getStoreId().intValue(), marker);
    }

    /**
     * Called by setStores for each store. The store whose id equals storeId moves the camera and
     * gets the selected pin. Every other store only gets the unselected pin.
     */
    private void updateMarkerSelection(int storeId, RecommendStoreListData store) {
        if (store.getStoreId() == storeId) {
            // With a known user location, the view spans both user and store. Without one, it
            // shows a 1000-metre radius around the store.
            if (this.location != null) {
                zoomToStoreAndUser(store);
            } else {
                LatLng storeLocation = new LatLng(store.getStoreLocation().getLatitude(), store.getStoreLocation().getLongitude());
                zoomToRadius(storeLocation, 1000);
            }
            loadMarkerIcon(store, true);
        } else {
            loadMarkerIcon(store, false);
        }
    }

    /**
     * The location is always recorded, so a later setStores can centre on the user. The
     * my-location layer is enabled only if the map is ready and fine or coarse permission is
     * granted, where 0 is PackageManager.PERMISSION_GRANTED. onMapReady does not repeat this step.
     */
    public void updateUserLocation(Location location) {
        this.location = location;
        if (this.mapReady && (androidx.core.content.ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == 0 || androidx.core.content.ContextCompat
                .checkSelfPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") == 0))
            this.googleMap.setMyLocationEnabled(true);
    }

    /**
     * Does nothing until the map is ready. Stores passed earlier are dropped, not queued.
     */
    public void setStores(List<RecommendStoreListData> storeList, int storeId) {
        if (this.mapReady) {
            // The generation is bumped before clearing so that bitmap loads still running for the
            // previous list cannot add markers afterward.
            this.storeGeneration++;
            this.googleMap.clear();
            this.markerCache.clear();
            this.selectedStoreId = storeId;
            StreamHelper.of(storeList).forEach(store -> updateMarkerSelection(storeId, store));
        }
    }

    private boolean onMarkerClick(MapMarker marker) {
        // The previous selection is found through the cache. If no store was selected or its
        // marker never finished loading, there is nothing to reset.
        MapMarker oldMarker = (MapMarker)this.markerCache.get(this.selectedStoreId);
        RecommendStoreListData oldStore = oldMarker != null ? (RecommendStoreListData)oldMarker.getTag() : null;
        RecommendStoreListData newStore = (RecommendStoreListData)marker.getTag();

        if (null != oldStore) {
            ImageHelper.loadStoreMapPinBitmap(context
                    , oldStore.getMapPinUnselect().getUrl()
                    , oldStore.getMapPinUnselect().getWidth()
                    , oldStore.getMapPinUnselect().getHeight()
                    , AppConfigHolder.getInstance().getImage("img_store_map_location_n")
                    ,
                    bmp -> {
                        oldMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bmp));
                        oldMarker.setAlpha(0.8f);
                    });
        }

        if (null != newStore) {
            // Set before the selected pin loads, so MarkerIconListener reports this new id when
            // the load completes.
            this.selectedStoreId = newStore.getStoreId();

            ImageHelper.loadStoreMapPinBitmap(context
                    , newStore.getMapPinSelected().getUrl()
                    , newStore.getMapPinSelected().getWidth()
                    , newStore.getMapPinSelected().getHeight()
                    , AppConfigHolder.getInstance().getImage("img_store_map_location_h")
                    , new MarkerIconListener(this, marker));
        }
        // Returns false, so the click is not reported as consumed.
        return false;
    }

    private void onMapReady(MapController googleMap) {
        this.googleMap = googleMap;
        this.mapReady = true;
        this.googleMap.getUiSettings().setZoomControlsEnabled(true);
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        // Initial camera over Taiwan
        this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(23.972D, 120.9777D), 7.0F), 800, null);
        this.googleMap.setOnMarkerClickListener(this.markerClickListener);
        // onMapLoaded fires only if setListener was called before the map became ready. A listener
        // set later misses it.
        if (this.listener != null)
            this.listener.onMapLoaded();
    }

    public void setListener(StoreMapListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept as the Context. zoomToRadius casts it back to Activity for the
        // screen width, and permission checks and pin loads use it as a Context.
        this.context = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the map request once the view exists. onMapReady runs later, when the map is
        // delivered.
        getMapAsync(this::onMapReady);
    }
}
