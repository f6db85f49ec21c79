package com.ixvovo.mmrmbase.helper;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Reaches the voucher module's screens by route, so that modules need not depend on it.
 */
public class VoucherReflectHelper {
    private static final VoucherReflectHelper INSTANCE = new VoucherReflectHelper();

    public static VoucherReflectHelper getInstance() {
        return INSTANCE;
    }

    /** Opens the voucher's detail page (route /voucher/VoucherDetailActivity). */
    public void openVoucherDetailPage(Context context, int voucherId) {
        ARouter.getInstance().build("/voucher/VoucherDetailActivity")
                .withInt("voucher_detail_voucher_id", voucherId)
                .navigation(context);
    }
}
