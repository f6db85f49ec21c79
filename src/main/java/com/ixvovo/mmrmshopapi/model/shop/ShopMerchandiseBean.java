package com.ixvovo.mmrmshopapi.model.shop;

/** A merchandise of the shop as the server describes it; so far its title. */
public class ShopMerchandiseBean {
    private int id;
    private String type;
    private String original_price;
    private String discounted_price;
    private com.ixvovo.mmrmnetwork.model.FeatureImage feature_image;
    private java.util.List<ShopCombinationBlock> item_combination;

    public int getId() {
        return id;
    }

    /** "single" or a combination type. */
    public String getType() {
        return type;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getDiscounted_price() {
        return discounted_price;
    }

    public int getIntOriginalPrice() {
        return util.PriceUtil.parsePrice(original_price);
    }

    public int getIntDiscountedPrice() {
        return util.PriceUtil.parsePrice(discounted_price);
    }

    public com.ixvovo.mmrmnetwork.model.FeatureImage getFeature_image() {
        return feature_image == null ? new com.ixvovo.mmrmnetwork.model.FeatureImage() : feature_image;
    }

    public java.util.List<ShopCombinationBlock> getItem_combination() {
        return item_combination == null ? new java.util.ArrayList<>() : item_combination;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    private String summary;
    private String content;
    private String tag;
    private boolean is_available = true;
    private com.ixvovo.mmrmshopapi.model.promotion.MerchandisePromotionalActivityAppliedBean promotional_activity_applied;

    public String getSummary() {
        return summary == null ? "" : summary;
    }

    /** The merchandise's description, as HTML. */
    public String getContent() {
        return content == null ? "" : content;
    }

    /** "new", "hot" or "". */
    public String getTag() {
        return tag == null ? "" : tag;
    }

    /** Whether the store may sell it (false for another brand's merchandise). */
    public boolean isAvailable() {
        return is_available;
    }

    /** The promotion applied to it; an empty one (no title) when none is. */
    public com.ixvovo.mmrmshopapi.model.promotion.MerchandisePromotionalActivityAppliedBean getPromotional_activity_applied() {
        return promotional_activity_applied == null ? new com.ixvovo.mmrmshopapi.model.promotion.MerchandisePromotionalActivityAppliedBean() : promotional_activity_applied;
    }

    private int shop_min;
    private int shop_max;
    private String description;

    /** The fewest the member may order at once. */
    public int getShop_min() {
        return shop_min;
    }

    /** The most the member may order at once. */
    public int getShop_max() {
        return shop_max;
    }

    /** A short text under the title on the detail screen. */
    public String getDescription() {
        return description == null ? "" : description;
    }
}
