package com.ixvovo.mmrmbase.helper;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;

/**
 * Fast authentication: the device's own screen lock (PIN, pattern, password or biometrics)
 * confirms the member instead of the payment password. start asks for it and tells the registered
 * listeners the outcome.
 */
public class KeyguardHelper {
    private static KeyguardHelper instance;
    private final List<KeyguardConfirmListener> listeners = new ArrayList<>();

    public static synchronized KeyguardHelper getInstance() {
        if (instance == null) {
            instance = new KeyguardHelper();
        }
        return instance;
    }

    /** Whether the device has a secure screen lock to confirm with. */
    public boolean checkKeyguardAvailable(Context context) {
        KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
        return keyguardManager != null && keyguardManager.isDeviceSecure();
    }

    public void register(KeyguardConfirmListener listener) {
        listeners.add(listener);
    }

    public void unregister(KeyguardConfirmListener listener) {
        listeners.remove(listener);
    }

    /** Asks for the screen lock; without one the listeners hear onCancel. */
    public void start(Context context) {
        if (!checkKeyguardAvailable(context)) {
            notifyListeners(false);
            return;
        }
        new BiometricPrompt.Builder(context)
                .setTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setDeviceCredentialAllowed(true)
                .build()
                .authenticate(new CancellationSignal(), context.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        notifyListeners(true);
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        notifyListeners(false);
                    }
                });
    }

    private void notifyListeners(boolean confirmed) {
        // Listeners unregister themselves while being told.
        for (KeyguardConfirmListener listener : new ArrayList<>(listeners)) {
            if (confirmed) {
                listener.onSuccess();
            } else {
                listener.onCancel();
            }
        }
    }

    public interface KeyguardConfirmListener {
        void onCancel();

        void onSuccess();
    }
}
