/*
 * One lazily created instance looks up the handler once, in its constructor. A failed lookup is
 * logged and leaves handler null for the rest of the process, and is never retried.
 */
package com.ixvovo.mmrmbase.helper;

import android.content.Context;
import android.content.Intent;

import com.ixvovo.mmrmbase.PaymentCallback;
import com.ixvovo.mmrmbase.model.local.PaymentData;
import com.ixvovo.mmrmbase.model.local.PaymentMethodBean;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Reaches the payment module through the app's helper.CustomPaymentManagerReflectHandler, found by
 * name. Without one, no payment method is offered and payment calls do nothing.
 */
public class PaymentManagerReflectHelper {
    private static PaymentManagerReflectHelper instance;
    private BasePaymentReflectHandler handler;

    private PaymentManagerReflectHelper() {
        try {
            // Only IllegalStateException is caught, which is what ReflectHandlers.create throws
            // when the class cannot be found or built. Any other failure, such as a wrong type,
            // propagates out of getInstance.
            handler = (BasePaymentReflectHandler) ReflectHandlers.create("CustomPaymentManagerReflectHandler");
        } catch (IllegalStateException e) {
            Timber.d(e);
        }
    }

    public static synchronized PaymentManagerReflectHelper getInstance() {
        if (instance == null) {
            instance = new PaymentManagerReflectHelper();
        }
        return instance;
    }

    public List<PaymentMethodBean> getPaymentMethod(Context context) {
        // A fresh empty list per call, so callers may add to it without affecting later calls.
        return handler == null ? new ArrayList<>() : handler.setPaymentMethod(context);
    }

    public void startPayment(Context context, PaymentData paymentData, PaymentCallback callback) {
        if (handler != null) {
            handler.startPayment(context, paymentData, callback);
        }
    }

    public void modifyPayment(Context context, String paymentNo, PaymentData paymentData, PaymentCallback callback) {
        if (handler != null) {
            handler.modifyPayment(context, paymentNo, paymentData, callback);
        }
    }

    public void activityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (handler != null) {
            // Forwards the screen's result so the payment module can read the results of screens
            // it launched.
            handler.activityResult(context, requestCode, resultCode, data);
        }
    }
}
