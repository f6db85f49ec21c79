package com.ixvovo.mmrmshop.model.local;

import util.ListUtils;

import android.text.TextUtils;

import stream.StreamHelper;

import com.ixvovo.mmrmnetwork.model.FeatureImage;
import com.ixvovo.mmrmshopapi.model.shop.ShopCombinationBlock;
import com.ixvovo.mmrmshopapi.model.shop.ShopItemBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopMerchandiseBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopSpecBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopSpecOptionBean;

/**
 * One row of the merchandise list. A section header carries only a title. A menu item copies its
 * display fields from a ShopMerchandiseBean and works out whether it can be ordered.
 */
public class MerchandiseListData {

    public static final int VIEW_TYPE_SECTION_HEADER = 10;
    public static final int VIEW_TYPE_MENU_ITEM      = 12;

    public @interface MenuItemListViewTypeDef {
    }

    private int                 viewType;
    // VIEW_TYPE_SECTION_HEADER
    private String              title;
    // VIEW_TYPE_MENU_ITEM
    private int                 menuId;
    private int                 menuItemId;
    private String              summary;
    private String              originalPrice;
    private String              discountedPrice;
    private FeatureImage        featureImage;
    private String              tag;
    private String              type;
    private ShopMerchandiseBean mShopMerchandiseBean;
    private String              promotionTitle;
    private boolean             isOutOfStock;

    /**
     * Sets only the view type. Every other field stays null or 0, so the getters below return ""
     * or empty objects for this row.
     */
    public MerchandiseListData(@MenuItemListViewTypeDef int viewType) {
        this.viewType = viewType;
    }

    // VIEW_TYPE_SECTION_HEADER
    public MerchandiseListData(String title) {
        this.viewType = VIEW_TYPE_SECTION_HEADER;
        this.title = title;
    }

    // VIEW_TYPE_MENU_ITEM
    public MerchandiseListData(ShopMerchandiseBean shopMerchandiseBean) {
        // menuId is not filled here and stays 0 unless setMenuId is called.
        this.viewType = VIEW_TYPE_MENU_ITEM;
        this.menuItemId = shopMerchandiseBean.getId();
        this.title = shopMerchandiseBean.getTitle();
        this.summary = shopMerchandiseBean.getSummary();
        this.originalPrice = shopMerchandiseBean.getOriginal_price();
        this.discountedPrice = shopMerchandiseBean.getDiscounted_price();
        this.featureImage = shopMerchandiseBean.getFeature_image();
        this.tag = shopMerchandiseBean.getTag();
        this.type = shopMerchandiseBean.getType();
        this.mShopMerchandiseBean = shopMerchandiseBean;
        // getPromotional_activity_applied() must return an object here. A null result throws a
        // NullPointerException before stock is checked.
        this.promotionTitle = shopMerchandiseBean.getPromotional_activity_applied().getTitle();

        // Only the exact type "single" takes this branch; any other value, including null, is
        // treated as a combination. A single item is judged only by the first item of its first
        // combination block, and if either list is empty the row stays in stock.
        if (TextUtils.equals(shopMerchandiseBean.getType(), "single")) {
            //單品
            if (!ListUtils.isEmpty(shopMerchandiseBean.getItem_combination()) && !ListUtils.isEmpty(shopMerchandiseBean.getItem_combination().get(0).getItem()) && itemOutOfStock(shopMerchandiseBean.getItem_combination().get(0).getItem().get(0))) {
                isOutOfStock = true;
            }
        } else {
            //組合品
            StreamHelper.Stream<ShopCombinationBlock> shopCombinationBlockStream = StreamHelper.stream(shopMerchandiseBean.getItem_combination());
            // A combination is out of stock when any block has fewer in-stock items than its
            // selection_min. Example: a block of 4 items with 3 out of stock and selection_min 2
            // leaves 1 < 2, so the whole row is out of stock. An empty block list matches nothing
            // and leaves the row in stock.
            boolean                      existLimitOver             = shopCombinationBlockStream.anyMatch(shopCombinationBlockData -> {
                // 庫存小於最小可選數量
                long itemsInStockSize = StreamHelper.stream(shopCombinationBlockData.getItem())
                                                    .filter(shopItemData -> !itemOutOfStock(shopItemData))
                                                    .count();
                return itemsInStockSize < shopCombinationBlockData.getSelection_min();
            });
            if (existLimitOver) {
                isOutOfStock = true;
            }
        }
    }

    /**
     * An item counts as out of stock when it is flagged so, or when any of its specs has fewer
     * in-stock options than that spec's selection_min. Example: options [in, out, out] with
     * selection_min 2 give 1 < 2. A selection_min of 0 never marks the item out.
     */
    private boolean itemOutOfStock(ShopItemBean shopItemBean) {
        if (shopItemBean.isOut_of_stock()) return true;
        return StreamHelper.stream(shopItemBean.getSpec()).anyMatch(shopSpecBean -> {
            //庫存小於最小可選數量
            long specInStockSize = StreamHelper.stream(shopSpecBean.getOption())
                                               .flatMap(option -> StreamHelper.of(option))
                                               .filter(shopSpecOptionBean -> !shopSpecOptionBean.isOut_of_stock())
                                               .count();

            return specInStockSize < shopSpecBean.getSelection_min();
        });
    }

    /**
     * Gets view type.
     *
     * @return the view type
     */
    public int getViewType() {
        return viewType;
    }

    /**
     * Sets view type.
     *
     * @param viewType the view type
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Gets title.
     *
     * @return the title
     */
    public String getTitle() {
        // Null strings read back as "" so list views can bind them without null checks; the other
        // String getters follow the same rule.
        return title == null ? "" : title;
    }

    /**
     * Sets title.
     *
     * @param title the title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Gets menu id.
     *
     * @return the menu id
     */
    public int getMenuId() {
        return menuId;
    }

    /**
     * Sets menu id.
     *
     * @param menuId the menu id
     */
    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    /**
     * Gets menu item id.
     *
     * @return the menu item id
     */
    public int getMenuItemId() {
        return menuItemId;
    }

    /**
     * Sets menu item id.
     *
     * @param menuItemId the menu item id
     */
    public void setMenuItemId(int menuItemId) {
        this.menuItemId = menuItemId;
    }

    /**
     * Gets summary.
     *
     * @return the summary
     */
    public String getSummary() {
        return summary == null ? "" : summary;
    }

    /**
     * Sets summary.
     *
     * @param summary the summary
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Gets original price.
     *
     * @return the original price
     */
    public String getOriginalPrice() {
        return originalPrice == null ? "" : originalPrice;
    }

    /**
     * Sets original price.
     *
     * @param originalPrice the original price
     */
    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    /**
     * Gets int original price.
     *
     * @return the int original price
     */
    public int getIntOriginalPrice() {
        // Empty or unset text gives 0. Any text that is not a plain integer, such as "12.5" or
        // "1,200", makes Integer.parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(getOriginalPrice())) {
            return Integer.parseInt(getOriginalPrice());
        } else {
            return 0;
        }
    }

    /**
     * Gets discounted price.
     *
     * @return the discounted price
     */
    public String getDiscountedPrice() {
        return discountedPrice == null ? "" : discountedPrice;
    }

    /**
     * Sets discounted price.
     *
     * @param discountedPrice the discountedPrice
     */
    public void setDiscountedPrice(String discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    /**
     * Gets int discounted price.
     *
     * @return the int discounted price
     */
    public int getIntDiscountedPrice() {
        // Same rule as getIntOriginalPrice: "" gives 0, and non-integer text throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(getDiscountedPrice())) {
            return Integer.parseInt(getDiscountedPrice());
        } else {
            return 0;
        }
    }

    /**
     * Gets feature image.
     *
     * @return the feature image
     */
    public FeatureImage getFeatureImage() {
        // When unset, a fresh FeatureImage is built on every call, so changes made to it are not
        // kept.
        return featureImage == null ? new FeatureImage() : featureImage;
    }

    /**
     * Sets feature image.
     *
     * @param featureImage the feature image
     */
    public void setFeatureImage(FeatureImage featureImage) {
        this.featureImage = featureImage;
    }

    /**
     * Gets tag.
     *
     * @return the tag
     */
    public String getTag() {
        return tag == null ? "" : tag;
    }

    /**
     * Sets tag.
     *
     * @param tag the tag
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Gets type.
     *
     * @return the type
     */
    public String getType() {
        return type == null ? "" : type;
    }

    /**
     * Sets type.
     *
     * @param type the type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Gets shop merchandise bean.
     *
     * @return the shop merchandise bean
     */
    public ShopMerchandiseBean getShopMerchandiseBean() {
        // Header rows and rows built from a view type have no bean, so each call returns a new
        // empty ShopMerchandiseBean.
        return mShopMerchandiseBean == null ? new ShopMerchandiseBean() : mShopMerchandiseBean;
    }

    /**
     * Gets promotion title.
     *
     * @return the promotion title
     */
    public String getPromotionTitle() {
        return promotionTitle == null ? "" : promotionTitle;
    }

    /**
     * Sets promotion title.
     *
     * @param promotionTitle the promotion title
     */
    public void setPromotionTitle(String promotionTitle) {
        this.promotionTitle = promotionTitle;
    }

    /**
     * Is out of stock boolean.
     *
     * @return the boolean
     */
    public boolean isOutOfStock() {
        return isOutOfStock;
    }

    /**
     * Sets out of stock.
     *
     * @param outOfStock the out of stock
     */
    public void setOutOfStock(boolean outOfStock) {
        // Overrides the stock state worked out in the constructor.
        isOutOfStock = outOfStock;
    }

    /**
     * is promotion exist
     */
    public boolean isPromotionExist() {
        // True only when the promotion title is non-empty.
        return !TextUtils.isEmpty(getPromotionTitle());
    }
}
