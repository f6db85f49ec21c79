/*
 * Wraps a StoreListData built from a store information bean and adds a checked flag for the
 * recommended store picker. Every store getter and setter passes straight to the wrapped object,
 * so distance, brand name and image type live there, and only the checked state lives here. The
 * no-argument constructor wraps an empty StoreInformationBean.
 */
package com.ixvovo.mmrmstore.model.local;

import android.content.Context;
import android.location.Location;

import com.ixvovo.mmrmbase.model.local.StoreListData;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;

/**
 * One store of the recommended store picker: a StoreListData (store, brand, distance) that also
 * knows whether it is the checked store. The empty instance stands for "no such store" (id 0).
 */
public class RecommendStoreListData {
    /**
     * Created once in the constructor and never replaced, so the setters below change it in place.
     */
    private final StoreListData store;
    /**
     * Starts false. Nothing here unchecks other items, so keeping a single checked store is up to
     * the caller.
     */
    private boolean checked;

    public RecommendStoreListData() {
        this(new StoreInformationBean());
    }

    public RecommendStoreListData(StoreInformationBean storeInformationBean) {
        store = new StoreListData(storeInformationBean);
    }

    public StoreInformationBean getStoreInformationBean() {
        return store.getStoreInformationBean();
    }

    public Integer getStoreId() {
        return store.getStoreId();
    }

    public Integer getBrandId() {
        return store.getBrandId();
    }

    public String getStoreName() {
        return store.getStoreName();
    }

    public String getStoreAddress() {
        return store.getStoreAddress();
    }

    public Location getStoreLocation() {
        return store.getStoreLocation();
    }

    public StoreInformationBean.MapPin getMapPinSelected() {
        return store.getMapPinSelected();
    }

    public StoreInformationBean.MapPin getMapPinUnselect() {
        return store.getMapPinUnselect();
    }

    public String getBrandName() {
        return store.getBrandName();
    }

    public void setBrandName(String brandName) {
        store.setBrandName(brandName);
    }

    public String getBrandImageUrl() {
        return store.getBrandImageUrl();
    }

    public void setBrandImageUrl(String brandImageUrl) {
        store.setBrandImageUrl(brandImageUrl);
    }

    public void setStoreImageType(String storeImageType) {
        store.setStoreImageType(storeImageType);
    }

    /** Metres from the user, -1 while unknown. */
    public float getDistance() {
        return store.getDistance();
    }

    /**
     * The value is stored on the wrapped StoreListData, so getDistance and getDistanceText read
     * this same value.
     */
    public void setDistance(float distance) {
        store.setDistance(distance);
    }

    public String getDistanceText(Context context) {
        return store.getDistanceText(context);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
