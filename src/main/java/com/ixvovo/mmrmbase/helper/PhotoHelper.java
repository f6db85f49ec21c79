package com.ixvovo.mmrmbase.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import java.io.File;
import java.io.IOException;

import com.ixvovo.mmrmbase.common.Utility;

/**
 * Gets a photo for the current screen: from the gallery (the screen's onActivityResult hears
 * request code 200), from the system photo picker (heard by the callback given to
 * launchGalleryResult) or from the camera (request code 100; the photo is at getCurrentPhotoPath).
 */
public class PhotoHelper {
    public static final int REQUEST_CODE_CAMERA = 100;
    public static final int REQUEST_CODE_GALLERY = 200;
    private static final PhotoHelper INSTANCE = new PhotoHelper();

    private ActivityResultLauncher<String> galleryLauncher;
    private String currentPhotoPath = "";

    public static PhotoHelper getInstance() {
        return INSTANCE;
    }

    /** Registers the screen's photo picker; the callback hears the picked uri, or null. */
    public void launchGalleryResult(ComponentActivity activity, ResultCallback callback) {
        ActivityResultLauncher<String> launcher = activity.registerForActivityResult(new ActivityResultContracts.GetContent(),
                callback::onResult);
        galleryLauncher = launcher;
        activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY && galleryLauncher == launcher) {
                galleryLauncher = null;
            }
        });
    }

    /** The system photo picker came with Android 13. */
    public boolean isPhotoPickerAvailable(Activity activity) {
        return Build.VERSION.SDK_INT >= 33 && galleryLauncher != null;
    }

    public void openGalleryWithNewMethod() {
        galleryLauncher.launch("image/*");
    }

    public void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    /** The camera writes the photo to a new file in the app's cache, shared through FileProvider. */
    public void dispatchTakePictureIntent(Activity activity) {
        try {
            File dir = new File(activity.getCacheDir(), "photos");
            dir.mkdirs();
            File photo = File.createTempFile("photo_", ".jpg", dir);
            currentPhotoPath = photo.getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } catch (IOException e) {
            Utility.showRequestFailureDialog(activity, false, e.getMessage());
        }
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }

    public interface ResultCallback {
        void onResult(Object result);
    }
}
