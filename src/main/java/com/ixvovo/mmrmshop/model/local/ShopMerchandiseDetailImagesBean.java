package com.ixvovo.mmrmshop.model.local;

import com.ixvovo.mmrmbase.helper.ImagesHelper;

/** The size ratio of the shop's merchandise detail's image (Images.json.txt), as the app's other screen images. */
public class ShopMerchandiseDetailImagesBean extends ImagesHelper.ScreenImages {
}
