/*
 * Models the rows of a sectioned promotional activity list. Each row is either a header carrying
 * only a title or a data row built from an activity bean. The viewType field tells the list which
 * layout to use, and each constructor fixes it to one of the two constants.
 */
package com.ixvovo.mmrmshop.model.local;

import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityInformationBean;

public class ShopPromotionalActivityListData {

    /**
     * The values stored in viewType; the two constants must stay distinct so the list can tell
     * data rows from headers.
     */
    public static final int VIEW_TYPE_SECTION_DATA   = 1;
    public static final int VIEW_TYPE_SECTION_HEADER = 2;

    private int    promotionalActivityId;
    private int    brandId;
    private String title;
    private String imageUrl;
    private String promotionalActivityType;
    private int    viewType;

    /**
     * Header rows leave the id, brand, image and type fields at their defaults, so their getters
     * return 0 or "".
     */
    public ShopPromotionalActivityListData(String title) {
        this.viewType = VIEW_TYPE_SECTION_HEADER;
        this.title = title;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    public int getPromotionalActivityId() {
        return promotionalActivityId;
    }

    public String getPromotionalActivityType() {
        return promotionalActivityType == null ? "" : promotionalActivityType;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public int getViewType() {
        return viewType;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPromotionalActivityId(int promotionalActivityId) {
        this.promotionalActivityId = promotionalActivityId;
    }

    public void setPromotionalActivityType(String promotionalActivityType) {
        this.promotionalActivityType = promotionalActivityType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Data rows never set a title, so getTitle returns "" for them unless setTitle is called. The
     * image URL is taken from the bean's feature image.
     */
    public ShopPromotionalActivityListData(PromotionalActivityInformationBean
            promotionalActivityInformationBean) {
        this.viewType = VIEW_TYPE_SECTION_DATA;
        this.promotionalActivityId = promotionalActivityInformationBean.getPromotional_activity_id
                ();
        this.brandId = promotionalActivityInformationBean.getBrand_id();
        this.imageUrl = promotionalActivityInformationBean.getFeature_image().getUrl();
        this.promotionalActivityType = promotionalActivityInformationBean.getType();
    }
}
