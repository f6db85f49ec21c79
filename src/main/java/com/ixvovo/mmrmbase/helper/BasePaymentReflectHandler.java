package com.ixvovo.mmrmbase.helper;

import android.content.Context;
import android.content.Intent;

import com.ixvovo.mmrmbase.PaymentCallback;
import com.ixvovo.mmrmbase.RefundCallback;
import com.ixvovo.mmrmbase.model.local.PaymentData;
import com.ixvovo.mmrmbase.model.local.PaymentMethodBean;

import java.util.List;

/** What the app's payment handler (helper.CustomPaymentManagerReflectHandler) does for the modules. */
public abstract class BasePaymentReflectHandler {
    public abstract void activityResult(Context context, int requestCode, int resultCode, Intent data);

    public abstract void startPayment(Context context, PaymentData paymentData, PaymentCallback callback);

    public abstract void modifyPayment(Context context, String paymentNo, PaymentData paymentData, PaymentCallback callback);

    /** Refunds the payment of the order. */
    public abstract void startRefund(Context context, String orderNo, RefundCallback callback);

    /** The ways to pay offered, in the order the picker lists them. */
    public abstract List<PaymentMethodBean> setPaymentMethod(Context context);
}
