package com.ixvovo.mmrmmember.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.ixvovo.mmrmmember.CropImageActivity;

/**
 * Opens the crop screen for a picked image. A screen registers once (launchCropImageResult, in
 * onCreate); its callback then hears the crop screen's ActivityResult, whose data carries the
 * cropped image under BUNDLE_KEY_CROP_IMAGE_URI.
 */
public class CropImageHelper {
    private static final CropImageHelper INSTANCE = new CropImageHelper();

    private ActivityResultLauncher<Intent> launcher;

    public static CropImageHelper getInstance() {
        return INSTANCE;
    }

    public void launchCropImageResult(ComponentActivity activity, ResultCallback callback) {
        launcher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                callback::onResult);
    }

    /** Crops to a fixed 1:1 square, the crop screen's default. */
    public void startCropImage(Activity activity, Uri uri) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("BUNDLE_KEY_ORIGINAL_IMAGE_URI", uri);
        launcher.launch(intent);
    }

    public interface ResultCallback {
        void onResult(Object result);
    }
}
