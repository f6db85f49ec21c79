package com.ixvovo.mmrmbase.model.local;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.pelmelia.app.R;

/**
 * One row of a store list: the store from the server, with the brand name and image and the
 * distance from the user filled in by the screen. Distance is in metres, -1 while unknown.
 */
public class StoreListData {
    private final StoreInformationBean storeInformationBean;
    private String brandName = "";
    private String brandImageUrl = "";
    private String storeImageType = "";
    private float distance = -1;
    private FeatureImage brandMapPinSelected;
    private FeatureImage brandMapPinUnselect;

    public StoreListData(StoreInformationBean storeInformationBean) {
        this.storeInformationBean = storeInformationBean;
    }

    /** Metres from one location to the other. */
    public static float getDistanceNumber(Location from, Location to) {
        return from.distanceTo(to);
    }

    public StoreInformationBean getStoreInformationBean() {
        return storeInformationBean;
    }

    public int getStoreId() {
        return storeInformationBean.getStore_id();
    }

    public Integer getBrandId() {
        return storeInformationBean.getBrand_id();
    }

    public String getStoreName() {
        return storeInformationBean.getTitle();
    }

    public String getStoreTel() {
        return storeInformationBean.getTel();
    }

    public String getStoreAddress() {
        return storeInformationBean.getAddress();
    }

    public Location getStoreLocation() {
        Location location = new Location("store");
        location.setLatitude(storeInformationBean.getLatitude());
        location.setLongitude(storeInformationBean.getLongitude());
        return location;
    }

    /** The store's own selected pin, else its brand's (setMapPinSelected). */
    public StoreInformationBean.MapPin getMapPinSelected() {
        return pinOrBrandPin(storeInformationBean.getMap_pin_selected(), brandMapPinSelected);
    }

    public StoreInformationBean.MapPin getMapPinUnselect() {
        return pinOrBrandPin(storeInformationBean.getMap_pin_unselect(), brandMapPinUnselect);
    }

    private static StoreInformationBean.MapPin pinOrBrandPin(StoreInformationBean.MapPin pin, FeatureImage brandPin) {
        if ((pin == null || pin.getUrl().isEmpty()) && brandPin != null && brandPin.getUrl() != null) {
            return new StoreInformationBean.MapPin(brandPin.getUrl());
        }
        return pin;
    }

    /** The brand's selected pin, shown when the store has none of its own. */
    public void setMapPinSelected(FeatureImage pin) {
        brandMapPinSelected = pin;
    }

    public void setMapPinUnselect(FeatureImage pin) {
        brandMapPinUnselect = pin;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandImageUrl() {
        return brandImageUrl;
    }

    public void setBrandImageUrl(String brandImageUrl) {
        this.brandImageUrl = brandImageUrl;
    }

    /** "brand" shows the brand's image, "none" none, any other type the store's first image. */
    public void setStoreImageType(String storeImageType) {
        this.storeImageType = storeImageType;
    }

    public String getDisplayImageUrl() {
        if (TextUtils.equals(storeImageType, "brand")) {
            return brandImageUrl;
        }
        if (TextUtils.equals(storeImageType, "none") || storeInformationBean.getImages().isEmpty()) {
            return "";
        }
        FeatureImage image = storeInformationBean.getImages().get(0);
        return image.getUrl();
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /** "850 m" below a kilometre, "1.2 km" above, empty while the distance is unknown. */
    public String getDistanceText(Context context) {
        if (distance < 0) {
            return "";
        }
        if (distance < 1000) {
            return context.getString(R.string.store_distance_meters, Math.round(distance));
        }
        return context.getString(R.string.store_distance_kilometers, distance / 1000f);
    }
}
