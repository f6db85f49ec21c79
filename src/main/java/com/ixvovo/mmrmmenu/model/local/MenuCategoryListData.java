package com.ixvovo.mmrmmenu.model.local;

import com.ixvovo.mmrmnetwork.model.FeatureImage;

/**
 * A row of the menu category list: a category that opens its items, shown with the image of one
 * of its menu items, or a title-only row over a category's subcategories.
 */
public class MenuCategoryListData {

    private final String title;
    private final boolean titleOnly;
    private int categoryId;
    private int menuItemId;
    private FeatureImage featureImage = new FeatureImage();

    public MenuCategoryListData(String title) {
        this.title = title;
        this.titleOnly = true;
    }

    public MenuCategoryListData(String title, int categoryId, int menuItemId) {
        this.title = title;
        this.titleOnly = false;
        this.categoryId = categoryId;
        this.menuItemId = menuItemId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isTitleOnly() {
        return titleOnly;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getMenuItemId() {
        return menuItemId;
    }

    public FeatureImage getFeatureImage() {
        return featureImage;
    }

    public void setFeatureImage(FeatureImage featureImage) {
        this.featureImage = featureImage;
    }
}
