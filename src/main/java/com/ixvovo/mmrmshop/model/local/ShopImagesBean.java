package com.ixvovo.mmrmshop.model.local;

/**
 * The shop's part of the image settings (asset Images.json.txt): the size ratio of the
 * merchandise detail's image, the merchandise list's images and the promotional activity banners.
 */
public class ShopImagesBean {
    private ShopMerchandiseDetailImagesBean shop_merchandise_detail;
    private ShopMerchandiseListImagesBean shop_merchandise_list;
    private ShopPromotionalActivityImagesBean shop_promotional_activity;

    public ShopMerchandiseDetailImagesBean getShop_merchandise_detail() {
        return shop_merchandise_detail == null ? new ShopMerchandiseDetailImagesBean() : shop_merchandise_detail;
    }

    public ShopMerchandiseListImagesBean getShop_merchandise_list() {
        return shop_merchandise_list == null ? new ShopMerchandiseListImagesBean() : shop_merchandise_list;
    }

    public ShopPromotionalActivityImagesBean getShop_promotional_activity() {
        return shop_promotional_activity == null ? new ShopPromotionalActivityImagesBean() : shop_promotional_activity;
    }
}
