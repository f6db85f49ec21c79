package com.ixvovo.mmrmshop.model.local;

import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityInformationBean;

/**
 * A promotional activity as a banner of the shop's banner strip: its picture, and the id, brand
 * and type that a tap on it opens.
 */
public class ShopPromotionalActivityBannerData {
    private final int promotionalActivityId;
    private final int brandId;
    private final String promotionalActivityType;
    private final String imageUrl;

    public ShopPromotionalActivityBannerData(PromotionalActivityInformationBean bean) {
        promotionalActivityId = bean.getPromotional_activity_id();
        brandId = bean.getBrand_id();
        promotionalActivityType = bean.getType();
        imageUrl = bean.getFeature_image().getUrl();
    }

    public int getPromotionalActivityId() {
        return promotionalActivityId;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getPromotionalActivityType() {
        return promotionalActivityType;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
