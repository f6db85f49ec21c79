/*
 * Loads image settings for the shop screens from the Images.json.txt asset once, at construction,
 * and hands out its sections.
 */
package com.ixvovo.mmrmshop.helper;

import android.content.Context;

import util.BrightnessHelper;

import com.ixvovo.mmrmshop.model.local.ShopImagesBean;
import com.ixvovo.mmrmshop.model.local.ShopMerchandiseDetailImagesBean;
import com.ixvovo.mmrmshop.model.local.ShopMerchandiseListImagesBean;
import com.ixvovo.mmrmshop.model.local.ShopPromotionalActivityImagesBean;

public class ShopImagesHelper {

    private ShopImagesBean scaleBean;

    public ShopImagesHelper(Context context) {
        scaleBean = BrightnessHelper.loadJsonAsset(context, "Images.json.txt", ShopImagesBean.class);

        // Falls back to an empty bean when loading yields null, so the getters never dereference a
        // null scaleBean; the sections they return come from that bean.
        if (scaleBean == null) {
            scaleBean = new ShopImagesBean();
        }
    }

    public ShopMerchandiseDetailImagesBean getShopMerchandiseDetail() {
        return scaleBean.getShop_merchandise_detail();
    }

    public ShopMerchandiseListImagesBean getShopMerchandiseList() {
        return scaleBean.getShop_merchandise_list();
    }

    public ShopPromotionalActivityImagesBean getShopPromotionalActivity() {
        return scaleBean.getShop_promotional_activity();
    }
}
