/*
 * Stand-in for the image cropper library's CropImageView (package com.canhub.cropper): Maven
 * Central serves the library, but every served version needs newer androidx and Kotlin libraries
 * than this build's aapt can take. Only the members the app calls, doing the real work in the
 * plainest form: it shows the image and crops the largest centred area of the set aspect ratio.
 */
package com.canhub.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends ImageView {
    private Bitmap bitmap;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixedAspectRatio;
    private OnCropImageCompleteListener listener;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
    }

    public void setImageUriAsync(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            bitmap = null;
        }
        setImageBitmap(bitmap);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Crops (the whole image without a fixed ratio), scales the result to fit inside
     * reqWidth x reqHeight when they are set, saves it to customOutputUri or a cache file and tells
     * the listener its uri (null when there is no image or it cannot be saved).
     */
    public void croppedImageAsync(Bitmap.CompressFormat format, int quality, int reqWidth, int reqHeight,
                                  RequestSizeOptions options, Uri customOutputUri) {
        Uri result = null;
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (fixedAspectRatio) {
                width = Math.min(bitmap.getWidth(), bitmap.getHeight() * aspectRatioX / aspectRatioY);
                height = width * aspectRatioY / aspectRatioX;
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, width, height);
            if (reqWidth > 0 && reqHeight > 0 && (width > reqWidth || height > reqHeight)) {
                float scale = Math.min((float) reqWidth / width, (float) reqHeight / height);
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, (int) (width * scale)),
                        Math.max(1, (int) (height * scale)), true);
            }
            try {
                Uri out = customOutputUri != null ? customOutputUri
                        : Uri.fromFile(File.createTempFile("cropped", ".jpg", getContext().getCacheDir()));
                try (OutputStream stream = getContext().getContentResolver().openOutputStream(out)) {
                    cropped.compress(format, quality, stream);
                }
                result = out;
            } catch (IOException | RuntimeException e) {
                result = null;
            }
        }
        if (listener != null) {
            listener.onCropImageComplete(this, new CropResult(result));
        }
    }

    public enum RequestSizeOptions {
        NONE, SAMPLING, RESIZE_INSIDE, RESIZE_FIT, RESIZE_EXACT
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Uri uriContent;

        public CropResult(Uri uriContent) {
            this.uriContent = uriContent;
        }

        public Uri getUriContent() {
            return uriContent;
        }

        public boolean isSuccessful() {
            return uriContent != null;
        }
    }
}
