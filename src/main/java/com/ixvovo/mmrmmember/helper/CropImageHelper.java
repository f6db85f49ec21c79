package com.ixvovo.mmrmmember.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.ixvovo.mmrmmember.CropImageActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the crop screen for a picked image. A screen registers once (launchCropImageResult, in
 * onCreate); its callback then hears the crop screen's ActivityResult, whose data carries the
 * cropped image under BUNDLE_KEY_CROP_IMAGE_URI.
 */
public class CropImageHelper {
    private static final CropImageHelper INSTANCE = new CropImageHelper();

    private ActivityResultLauncher<Intent> launcher;

    private final Map<Activity, ActivityResultLauncher<Intent>> launchers = new HashMap<>();

    public static CropImageHelper getInstance() {
        return INSTANCE;
    }

    public void launchCropImageResult(ComponentActivity activity, ResultCallback callback) {
        ActivityResultLauncher<Intent> registered = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), callback::onResult);
        launcher = registered;
        launchers.put(activity, registered);
        activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                launchers.remove(activity);
                if (launcher == registered) {
                    launcher = null;
                }
            }
        });
    }

    /** Crops to a fixed 1:1 square, the crop screen's default. */
    public void startCropImage(Activity activity, Uri uri) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("BUNDLE_KEY_ORIGINAL_IMAGE_URI", uri);
        ActivityResultLauncher<Intent> target = launchers.get(activity);
        (target != null ? target : launcher).launch(intent);
    }

    public interface ResultCallback {
        void onResult(Object result);
    }
}
