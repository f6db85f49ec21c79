/*
 * Draws stores as pins on an asynchronously loaded map and highlights one selected store. Until
 * onMapReady sets mapReady, updateLocation only keeps the location and showStores does nothing.
 * showStores clears the map, bumps a generation counter and loads a pin bitmap for each store. A
 * load whose generation no longer matches is dropped, so pins from an older list never land on a
 * newer one. Tapping a marker restyles the old selection as unselected and the tapped one as
 * selected, then reports the new store id to the listener.
 */
package com.ixvovo.mmrmshop;

import maps.BaseMapFragment;
import maps.MapController;

import mapmodel.MapMarker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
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
import com.ixvovo.mmrmshop.model.local.ShopStoreListData;

import java.util.List;

import androidx.collection.SparseArrayCompat;

import config.AppConfigHolder;

public class StoreMapFragment extends BaseMapFragment {

    private MapController mapController;

    StoreMapListener listener;

    /**
     * Set in onAttach and used for permission checks and bitmap loads. It is also cast to Activity
     * to read the screen width, so the host must be an Activity.
     */
    private Context context;

    /**
     * 地圖上選中的店家, 若等於 null 就沒有選中
     */
    Integer selectedStoreId;

    /**
     * 紀錄地圖的狀態
     */
    private boolean mapReady;

    /**
     * 現在使用者位置資訊
     */
    private Location location;

    /**
     * 地圖標記，用來標記所有的店家位置
     */
    private SparseArrayCompat markerCache = new SparseArrayCompat();

    /**
     * Each redraw in showStores increments this. Pin-load callbacks capture it and add their
     * marker only while it is unchanged.
     */
    private int markerGeneration;

    /**
     * 點選地圖上店家的回呼方法
     */
    private MapController.OnMarkerClickListener markerClickListener = (MapMarker marker) -> onMarkerSelected(marker);

    public void setListener(StoreMapListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map arrives through the onMapReady callback, so mapController stays null until then.
        getMapAsync(this::onMapReady);
    }

    private void onMapReady(MapController map) {
        mapController = map;
        mapReady = true;
        // Applies a location that arrived before the map was ready.
        if (location != null) {
            updateLocation(location);
        }
        mapController.getUiSettings().setZoomControlsEnabled(true);
        mapController.getUiSettings().setMyLocationButtonEnabled(true);
        // Animates over 800 ms to a fixed centre at zoom level 7, with no completion callback.
        mapController.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(23.9720000, 120.9777), 7), 800, null);
        mapController.setOnMarkerClickListener(markerClickListener);
        // mapReady is already true here, so the listener can call showStores from onReady and the
        // stores will be drawn.
        if (listener != null) {
            listener.onReady();
        }
    }

    public void updateLocation(Location location) {
        this.location = location;
        if (mapReady) {
            // The my-location layer is turned on if either fine or coarse permission is granted.
            // Without either permission, the location is only stored, and nothing here ever turns
            // the layer off.
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mapController.setMyLocationEnabled(true);
            }
        }
    }

    /**
     * 顯示店家在地圖上
     * @param list 店家清單
     * @param selectedStoreId 店家 id
     */
    public void showStores(List list, Integer selectedStoreId) {
        if (mapReady) {
            // Removes every marker and empties the cache, so the redraw starts from an empty map.
            mapController.clear();
            markerCache.clear();
            markerGeneration++;
            this.selectedStoreId = selectedStoreId;
            // With a null selection, no pins are drawn at all, not even unselected ones.
            if (selectedStoreId != null) {
                // Each item is cast to ShopStoreListData, so a list holding any other type would
                // throw a ClassCastException.
                stream.StreamHelper.of(list).forEach(data -> refreshStoreMarker(selectedStoreId, (ShopStoreListData) data));
            }
        }
    }

    /**
     * 地圖上標記選取的店家
     * @param selectedStoreId 店家 id
     * @param data 店家資料
     */
    private void refreshStoreMarker(Integer selectedStoreId, ShopStoreListData data) {
        // Only the matching store moves the camera and gets the highlighted pin. Every other store
        // gets the default pin.
        if (data.getStoreId() == selectedStoreId.intValue()) {
            if (location != null) {
                // With a known user location, the view centres on the user and its radius is twice
                // the store's distance. For example, a distance of 300.4 becomes (int) 600.8 =
                // 600, which computeOffset treats as metres.
                zoomToDistance(data);
            } else {
                // Without a user location, the view frames 1000 metres around the store itself.
                zoomToRadius(new LatLng(data.getStoreLocation().getLatitude(), data.getStoreLocation().getLongitude()), 1000);
            }
            loadMapPin(data, true);
        } else {
            loadMapPin(data, false);
        }
    }

    /**
     * 縮放地圖到顯示出店家
     * @param data 店家資料
     */
    private void zoomToDistance(ShopStoreListData data) {
        zoomToRadius(new LatLng(location.getLatitude(), location.getLongitude()), (int) (data.getDistance() * 2));
    }

    /**
     * 縮放地圖到顯示出半徑範圍
     * @param mapCenter 中心點
     * @param radius 半徑
     */
    private void zoomToRadius(LatLng mapCenter, int radius) {
        // The screen width is passed as both the width and the height to newLatLngBounds(bounds,
        // width, height, padding), so the bounds fit a square with zero padding.
        int padding = ScreenHelper.getScreenWidth((Activity) context);
        // Four points at the radius due north, east, south and west give a box that encloses the
        // circle.
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(SphericalUtil.computeOffset(mapCenter, radius, 0))
                .include(SphericalUtil.computeOffset(mapCenter, radius, 90))
                .include(SphericalUtil.computeOffset(mapCenter, radius, 180))
                .include(SphericalUtil.computeOffset(mapCenter, radius, 270))
                .build();
        if (bounds != null) {
            mapController.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding, padding, 0));
        }
    }

    /**
     * 讀取標記圖片
     * @param data 店家資料
     * @param isActive 是否要顯示成選中圖片(true) 或預設圖片(false)
     */
    private void loadMapPin(ShopStoreListData data, boolean isActive) {
        // A store whose latitude or longitude is exactly 0 gets no pin, either selected or
        // unselected.
        if (data.getStoreLocation().getLatitude() != 0 && data.getStoreLocation().getLongitude() != 0) {
            // Captured now so the async callback can tell whether showStores ran again while the
            // bitmap was loading.
            int generation = markerGeneration;
            if (isActive) {
                // Loads the selected pin image at its configured width and height, with a config
                // image passed as the fallback argument.
                ImageHelper.loadStoreMapPinBitmap(context, data.getMapPinSelected().getUrl(), data.getMapPinSelected().getWidth(), data.getMapPinSelected().getHeight(), AppConfigHolder.getInstance().getImage("img_shop_map_location_h"), bitmap -> {
                    if (generation == markerGeneration) {
                        putSelectedMarker(data, bitmap);
                    }
                });
            } else {
                ImageHelper.loadStoreMapPinBitmap(context, data.getMapPinUnselect().getUrl(), data.getMapPinUnselect().getWidth(), data.getMapPinUnselect().getHeight(), AppConfigHolder.getInstance().getImage("img_shop_map_location_n"), bitmap -> {
                    if (generation == markerGeneration) {
                        putUnselectedMarker(data, bitmap);
                    }
                });
            }
        }
    }

    /**
     * 加入標記到地圖上
     * @param data 店家資料
     * @param bitmap 圖片
     */
    private void putSelectedMarker(ShopStoreListData data, Bitmap bitmap) {
        MapMarker marker = mapController.addMarker(createSelectedMarkerOptions(data, bitmap));
        marker.setTag(data);
        // Keyed by store id so onMarkerSelected can find the currently selected marker. A later
        // put for the same id replaces the earlier one.
        markerCache.put(data.getStoreId(), marker);
    }

    /**
     * 加入預設標記到地圖上
     * @param data 店家資料
     * @param bitmap 圖片
     */
    private void putUnselectedMarker(ShopStoreListData data, Bitmap bitmap) {
        MapMarker marker = mapController.addMarker(createUnselectedMarkerOptions(data, bitmap));
        marker.setTag(data);
        markerCache.put(data.getStoreId(), marker);
    }

    /**
     * 產生選中的標記參數
     * @param data 店家資料
     * @param bitmap 圖片
     * @return 選中的標記參數
     */
    private static MarkerOptions createSelectedMarkerOptions(final ShopStoreListData data, Bitmap bitmap) {
        LatLng latLng = new LatLng(data.getStoreLocation().getLatitude(), data.getStoreLocation().getLongitude());
        // The icon is centred on the store position. Full opacity sets the selected pin apart from
        // the 0.8 alpha of unselected pins.
        return new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .anchor(0.5f, 0.5f)
                .alpha(1.0f)
                .position(latLng);
    }

    /**
     * 產生預設的標記參數
     * @param data 店家資料
     * @param bitmap 圖片
     * @return 預設的標記參數
     */
    private static MarkerOptions createUnselectedMarkerOptions(final ShopStoreListData data, Bitmap bitmap) {
        LatLng latLng = new LatLng(data.getStoreLocation().getLatitude(), data.getStoreLocation().getLongitude());
        return new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .anchor(0.5f, 0.5f)
                .alpha(0.8f)
                .position(latLng);
    }

    /**
     * 圖片標記轉回預設圖片
     * @param marker 地圖標記
     * @param bitmap 圖片
     */
    private static void applyUnselectedStyle(MapMarker marker, Bitmap bitmap) {
        // Restyles the existing marker in place instead of removing it and adding a new one.
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
        marker.setAlpha(0.8f);
    }

    private boolean onMarkerSelected(MapMarker marker) {
        // Finds the marker of the current selection through the id-keyed cache.
        MapMarker oldSelected = (MapMarker) markerCache.get(selectedStoreId);
        ShopStoreListData newData = (ShopStoreListData) marker.getTag();
        ShopStoreListData oldData = oldSelected != null ? (ShopStoreListData) oldSelected.getTag() : null;
        if (oldData != null) {
            // The old marker is turned back to the default pin once its bitmap loads, independent
            // of the new selection's load.
            ImageHelper.loadStoreMapPinBitmap(context, oldData.getMapPinUnselect().getUrl(), oldData.getMapPinUnselect().getWidth(), oldData.getMapPinUnselect().getHeight(), AppConfigHolder.getInstance().getImage("img_shop_map_location_n"), bitmap -> applyUnselectedStyle(oldSelected, bitmap));
        }
        if (newData != null) {
            // The selection id is updated before the bitmap arrives. The callback reads the field
            // when it runs, so after quick repeated taps it reports the latest id.
            selectedStoreId = newData.getStoreId();
            ImageHelper.loadStoreMapPinBitmap(context, newData.getMapPinSelected().getUrl(), newData.getMapPinSelected().getWidth(), newData.getMapPinSelected().getHeight(), AppConfigHolder.getInstance().getImage("img_shop_map_location_h"), new ImageHelper.BitmapLoadListener() {
                @Override
                public void onComplete(Bitmap bitmap) {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                    marker.setAlpha(1.0f);
                    if (listener != null) {
                        // The listener hears about the selection only after the highlighted icon
                        // has been applied.
                        listener.onStoreSelected(selectedStoreId);
                    }
                }
            });
        }
        // Returns false, so the click is not reported as consumed.
        return false;
    }

    /**
     * onReady fires once map setup finishes, and onStoreSelected fires after a tapped marker has
     * been highlighted.
     */
    public interface StoreMapListener {
        void onReady();

        void onStoreSelected(int storeId);
    }

}
