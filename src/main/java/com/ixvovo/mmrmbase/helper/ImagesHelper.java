package com.ixvovo.mmrmbase.helper;

import android.text.TextUtils;

/**
 * The app's image settings (asset Images.json.txt): the size ratio of each screen's feature
 * images, such as the store detail's image pager.
 */
public class ImagesHelper {
    private ScreenImages store_detail;
    private ScreenImages coupon_detail;
    private ScreenImages coupon_activity_detail;

    public ScreenImages getStoreDetail() {
        return store_detail == null ? new ScreenImages() : store_detail;
    }

    public ScreenImages getCouponDetail() {
        return coupon_detail == null ? new ScreenImages() : coupon_detail;
    }

    public ScreenImages getCouponActivityDetail() {
        return coupon_activity_detail == null ? new ScreenImages() : coupon_activity_detail;
    }

    public static class ScreenImages {
        private SizeRatio size_ratio;

        public SizeRatio getSize_ratio() {
            return size_ratio == null ? new SizeRatio() : size_ratio;
        }
    }

    /** A width to height ratio, such as 16 and 9. */
    public static class SizeRatio {
        private String width;
        private String height;

        /** "H,w:h", the ConstraintLayout dimension ratio,, or "" without a ratio. */
        public String getDimenRatio() {
            if (TextUtils.isEmpty(width) || TextUtils.isEmpty(height)) {
                return "";
            }
            return "H," + width + ":" + height;
        }
    }
}
