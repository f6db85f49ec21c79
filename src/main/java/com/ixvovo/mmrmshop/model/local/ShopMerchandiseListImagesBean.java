package com.ixvovo.mmrmshop.model.local;

import com.ixvovo.mmrmbase.helper.ImagesHelper;

/** The size ratio of the shop's merchandise list's images (Images.json.txt), as the app's other screen images. */
public class ShopMerchandiseListImagesBean extends ImagesHelper.ScreenImages {
}
