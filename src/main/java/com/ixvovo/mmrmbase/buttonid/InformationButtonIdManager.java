/*
 * Reads the item's button id, calls the listener for the two fixed ids, and sends every other id
 * to LinkBlockHelper with the item's link block.
 */
package com.ixvovo.mmrmbase.buttonid;

import android.content.Context;

import com.ixvovo.mmrmbase.helper.LinkBlockHelper;
import com.ixvovo.mmrmbase.model.local.InformationModel;

/**
 * Dispatches clicks on information items by their button id: 1 opens the point detail, 2 my
 * coupons; other items follow their button's link block.
 */
public class InformationButtonIdManager {
    public static final int POINT_DETAIL = 1;
    public static final int MY_COUPON = 2;

    public static void informationItemClick(Context context, InformationModel model, InformationClickListener listener) {
        // The item must have a button: when getButton() returns null, this throws before any
        // branch runs.
        int id = model.getButton().getButton_id();
        if (id == POINT_DETAIL) {
            listener.onPointDetailClick();
        } else if (id == MY_COUPON) {
            listener.onMyCouponClick();
        } else {
            // Any id other than 1 or 2, including 0, ends up here; the load listener does nothing,
            // so no loading state is shown.
            LinkBlockHelper.linkBlock(context, model.getButton().getLink_block(), new LinkBlockHelper.LinkBlockLoadListener() {
                public void onStartLoad() {
                }

                public void onFinishLoad() {
                }
            });
        }
    }

    /**
     * Only ids 1 and 2 reach this listener, and the calling screen decides what each one opens.
     */
    public interface InformationClickListener {
        void onMyCouponClick();

        void onPointDetailClick();
    }
}
