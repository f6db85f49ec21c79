package com.ixvovo.mmrmbase;

import java.util.List;

/** Told how a payment started through PaymentManagerReflectHelper ended. */
public interface PaymentCallback {
    void onCancel();

    void onFailure(boolean isBusinessFail, String errorCode, String message);

    /** result holds the rows the checkout result page shows. */
    void onSuccess(List result);
}
