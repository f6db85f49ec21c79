/*
 * Holds the data one store row shows in a store list: identity, address, city, district and
 * location come from a StoreInformationBean, and opening status and time periods come from a
 * ShopStoreInformationBean. Callers work out the distance with getDistanceNumber and pass it to
 * setDistance, since the constructor leaves it at 0. Screen text is built on demand from Context
 * string resources. Most getters swap null fields for empty strings or new empty objects.
 * getDistanceTextWithStatus, getTime and isEnable read the stored shop bean directly, so one must
 * be set before they are called.
 */
package com.ixvovo.mmrmshop.model.local;

import shopstrings.ShopStringProvider;

import config.AppConfigHolder;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import java.util.stream.Collectors;
import stream.StreamHelper;

import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmnetwork.model.LocationBean;
import com.ixvovo.mmrmnetwork.model.store.StoreInformationBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopStoreInformationBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopTimePeriod;

import java.math.BigDecimal;

public class ShopStoreListData {

    private ShopStoreInformationBean mShopStoreInformationBean;
    private String                   storeName;
    private String                   storeAddress;
    /**
     * Distance in meters; 0 means no distance is known, and getDistanceText then shows the
     * placeholder.
     */
    private float                    distance;
    private FeatureImage mapPinUnselect, mapPinSelected;
    private int          storeId;
    private LocationBean storeLocation;
    /**
     * Selection flag changed only through setChecked; nothing else in this class reads or changes
     * it.
     */
    private boolean isChecked;
    private String city;
    private String district;

    public ShopStoreListData() {
    }

    /**
     * Copies only the store fields; distance stays 0 and both map pins stay null until their
     * setters are called.
     */
    public ShopStoreListData(StoreInformationBean storeInformationBean, ShopStoreInformationBean shopStoreInformationBean) {
        storeId = storeInformationBean.getStore_id();
        storeName = storeInformationBean.getTitle();
        storeAddress = storeInformationBean.getAddress();
        storeLocation = storeInformationBean.getLocation();
        city = storeInformationBean.getCity();
        district = storeInformationBean.getDistrict();

        mShopStoreInformationBean = shopStoreInformationBean;
    }

    /**
     * Converts meters to kilometers and rounds half up to one decimal before formatting, so 1234
     * becomes 1.2 and 1250 becomes 1.3.
     */
    private String convertDistanceToText(Context context, float distance) {
        return context.getString(
                AppConfigHolder.getInstance().getStringId("g_distancekilometer"),
                (float) new BigDecimal(distance / 1000).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    /**
     * Returns meters from Location.distanceBetween, which writes its result into index 0 of the
     * array. A store latitude or longitude of exactly 0 counts as no location and gives 0.
     */
    public static float getDistanceNumber(Location currentLocation, LocationBean locationBean) {

        float distance = 0;

        // Both coordinates must be non-zero; a store on the equator or the prime meridian also
        // falls into the 0 case.
        if (locationBean.getLatitude() != 0 && locationBean.getLongitude() != 0) {

            float[] distanceResult = new float[1];
            Location.distanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(), locationBean.getLatitude(), locationBean.getLongitude(), distanceResult);
            distance = distanceResult[0];
        }

        return distance;
    }

    public String getCity() {
        return city == null ? "" : city;
    }

    public float getDistance() {
        return distance;
    }

    public String getDistanceText(Context context) {
        if (distance == 0) {
            return context.getString(AppConfigHolder.getInstance().getStringId("g_distanceplaceholder"));
        } else {
            return convertDistanceToText(context, distance);
        }
    }

    /**
     * Adds a status label after the distance text for holiday, unavailable or suspend. Any other
     * status, such as "available", returns the distance text alone.
     */
    public String getDistanceTextWithStatus(Context context) {

        String distanceText  = getDistanceText(context);
        String currentStatus = mShopStoreInformationBean.getCurrent_status();

        String status = "";
        // 依據狀態換成顯示文字
        switch (currentStatus) {
            case "holiday":
                status = context.getString(AppConfigHolder.getInstance().getStringId("g_shop_storestatus_holiday"));
                break;
            case "unavailable":
                status = context.getString(AppConfigHolder.getInstance().getStringId("g_shop_storestatus_unavailable"));
                break;
            case "suspend":
                status = context.getString(AppConfigHolder.getInstance().getStringId("g_shop_storestatus_suspend"));
                break;
        }

        // Only a matched status adds text, which avoids a trailing space when there is no label.
        if (!TextUtils.isEmpty(status))
            distanceText = String.format("%s %s", distanceText, status);

        return distanceText;
    }

    public String getDistrict() {
        return district == null ? "" : district;
    }

    public FeatureImage getMapPinSelected() {
        // The fallback is a new object on each call and is not stored, so changes made to it are
        // lost.
        return mapPinSelected == null ? new FeatureImage() : mapPinSelected;
    }

    public FeatureImage getMapPinUnselect() {
        return mapPinUnselect == null ? new FeatureImage() : mapPinUnselect;
    }

    public ShopStoreInformationBean getShopStoreInformationBean() {
        // With no shop bean set, each call returns a new empty bean; the field itself stays null.
        return mShopStoreInformationBean == null ? new ShopStoreInformationBean() : mShopStoreInformationBean;
    }

    public String getStoreAddress() {
        return storeAddress == null ? "" : storeAddress;
    }

    public int getStoreId() {
        return storeId;
    }

    public LocationBean getStoreLocation() {
        return storeLocation == null ? new LocationBean() : storeLocation;
    }

    public String getStoreName() {
        return storeName == null ? "" : storeName;
    }

    /**
     * Formats each available time period as begin and end with the period format resource, then
     * joins them with the delimiter resource, which appears only between entries.
     */
    public String getTime(Context context) {
        return StreamHelper
                        .of(mShopStoreInformationBean.getAvailable_time_period())
                        .map(given -> context.getString(ShopStringProvider.getInstance().getTimePeriodFormatRes().intValue(), given.getBegin_time(), given.getEnd_time())
                        )
                        .collect(Collectors.joining(context.getString(ShopStringProvider.getInstance().getTimePeriodDelimiterRes().intValue())));
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isEnable() {
        // Only the exact status "available" counts as enabled; TextUtils.equals gives false for a
        // null status.
        return TextUtils.equals(mShopStoreInformationBean.getCurrent_status(), "available");
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setMapPinSelected(FeatureImage mapPinSelected) {
        this.mapPinSelected = mapPinSelected;
    }

    public void setMapPinUnselect(FeatureImage mapPinUnselect) {
        this.mapPinUnselect = mapPinUnselect;
    }

    public void setShopStoreInformationBean(ShopStoreInformationBean shopStoreInformationBean) {
        mShopStoreInformationBean = shopStoreInformationBean;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setStoreLocation(LocationBean storeLocation) {
        this.storeLocation = storeLocation;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
