package com.ixvovo.mmrmshop.helper;

import com.ixvovo.mmrmshop.model.local.ShopDeliveryDistanceData;
import com.ixvovo.mmrmshopapi.model.shop.ShopDateStorePackBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the delivery address screen's results that are too large for an Intent (the reachable
 * date-store packs and the stores' distances, nearest first) to the shop service screen, which
 * reads them and then clears them.
 */
public class ShopServiceDataTempHelper {

    private static final ShopServiceDataTempHelper INSTANCE = new ShopServiceDataTempHelper();

    private List<ShopDateStorePackBean> tempShopDateStorePackBeanList = new ArrayList<>();
    private List<ShopDeliveryDistanceData> tempShopDeliveryDistanceDataList = new ArrayList<>();

    public static ShopServiceDataTempHelper getInstance() {
        return INSTANCE;
    }

    public List<ShopDateStorePackBean> getTempShopDateStorePackBeanList() {
        return tempShopDateStorePackBeanList;
    }

    public void setTempShopDateStorePackBeanList(List<ShopDateStorePackBean> list) {
        tempShopDateStorePackBeanList = list == null ? new ArrayList<>() : list;
    }

    public List<ShopDeliveryDistanceData> getTempShopDeliveryDistanceDataList() {
        return tempShopDeliveryDistanceDataList;
    }

    public void setTempShopDeliveryDistanceDataList(List<ShopDeliveryDistanceData> list) {
        tempShopDeliveryDistanceDataList = list == null ? new ArrayList<>() : list;
    }

    public void clear() {
        tempShopDateStorePackBeanList = new ArrayList<>();
        tempShopDeliveryDistanceDataList = new ArrayList<>();
    }
}
