package com.ixvovo.mmrmshop.model.local;

/** A store that delivers to the chosen address, with its distance from that address in metres. */
public class ShopDeliveryDistanceData {
    private int store_id;
    private int distance;

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
