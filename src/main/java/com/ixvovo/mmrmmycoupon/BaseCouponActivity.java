package com.ixvovo.mmrmmycoupon;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmmycouponapi.model.local.MyCouponData;

import config.AppConfigHolder;

/**
 * The base of the coupon list screens: it holds the funticket the member chose and opens its page,
 * where the ticket is used or transferred. When the member comes back from a transfer, the screen
 * is asked to reload (onRefreshRequested). The starting intent goes to onNewIntent, as later ones do.
 */
public abstract class BaseCouponActivity extends BaseActivity {

    private MyCouponData funticketCoupon;
    private boolean transferPending;

    protected void setFunticketCoupon(MyCouponData coupon) {
        funticketCoupon = coupon;
    }

    /** A funticket may be transferred when the app shows transfers and the coupon allows it. */
    protected boolean isFunticketTransferEnabled() {
        return funticketCoupon != null && funticketCoupon.isCanTransfer()
                && !AppConfigHolder.getInstance().getAppConfig().getMyCouponTransferHidden();
    }

    /** Opens the funticket's page in the browser; an empty url opens nothing. */
    protected void openFunticketUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /** Opens the chosen funticket's page for its transfer; the list reloads when the member is back. */
    protected void transferFunticket() {
        if (funticketCoupon != null) {
            transferPending = true;
            openFunticketUrl(funticketCoupon.getFunticketUrl());
        }
    }

    /** The starting intent is handled like a new one once the screen is built: it picks the tab and loads. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onNewIntent(getIntent());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (transferPending) {
            transferPending = false;
            onRefreshRequested(getClass().getName());
        }
    }

    /** Reloads the screen's data; reqKey names what asked for it. */
    protected abstract void onRefreshRequested(String reqKey);
}
