/*
 * Keeps one pending listener and one permission launcher per screen. registerPermissionResult
 * registers the launcher, whose result hands granted or denied to the pending listener.
 * checkCamera and checkGallery call check, which answers at once when the permission is held, or
 * else stores the listener and launches the request. A screen's launcher is dropped when that
 * screen is destroyed.
 */
package com.ixvovo.mmrmmember.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the camera and photo permissions the member home needs. A screen registers once
 * (registerPermissionResult, in onCreate); a check then tells the listener at once when the
 * permission is held, or after the system's question otherwise.
 */
public class MemberPermissionHelper {
    private static final MemberPermissionHelper INSTANCE = new MemberPermissionHelper();

    private ActivityResultLauncher<String> launcher;
    private final Map<Activity, ActivityResultLauncher<String>> launchers = new HashMap<>();
    /**
     * Only one check waits at a time; a second request before the first answer replaces this
     * field, and only the second listener hears the result.
     */
    private MemberPermissionListener pending;

    public static MemberPermissionHelper getInstance() {
        return INSTANCE;
    }

    public void registerPermissionResult(ComponentActivity activity) {
        // registerForActivityResult must run before the activity reaches STARTED, which is why
        // registration belongs in onCreate.
        launcher = activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
            // Cleared before the call, so a listener that starts another check sets a fresh
            // pending listener.
            MemberPermissionListener listener = pending;
            pending = null;
            if (listener == null) {
                return;
            }
            if (granted) {
                listener.onPermissionGranted();
            } else {
                listener.onPermissionDenied();
            }
        });
        launchers.put(activity, launcher);
        activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                launchers.remove(activity);
            }
        });
    }

    /** message is what the screen tells the member when the permission is refused. */
    public void checkCamera(Activity activity, String message, MemberPermissionListener listener) {
        check(activity, Manifest.permission.CAMERA, listener);
    }

    public void checkGallery(Activity activity, String message, MemberPermissionListener listener) {
        // From API 33 images are read with READ_MEDIA_IMAGES, and before it with
        // READ_EXTERNAL_STORAGE: SDK 34 asks for the first, SDK 30 for the second.
        check(activity, Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                : Manifest.permission.READ_EXTERNAL_STORAGE, listener);
    }

    private void check(Activity activity, String permission, MemberPermissionListener listener) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted();
        } else {
            pending = listener;
            // Needs registerPermissionResult to have run for this same activity.
            launchers.get(activity).launch(permission);
        }
    }

    public interface MemberPermissionListener {
        void onPermissionDenied();

        void onPermissionGranted();
    }
}
