package com.ixvovo.mmrmbase;

/** Told how a refund started through the payment handler (BasePaymentReflectHandler.startRefund) ended. */
public interface RefundCallback {
}
