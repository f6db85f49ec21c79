package com.ixvovo.mmrmshop.model.local;

import com.ixvovo.mmrmbase.helper.ImagesHelper;

/** The size ratio of the shop's promotional activity banners (Images.json.txt), as the app's other screen images. */
public class ShopPromotionalActivityImagesBean extends ImagesHelper.ScreenImages {
}
