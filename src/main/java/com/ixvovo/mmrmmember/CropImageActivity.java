/*
 * Crops an image whose URI comes in the intent, using the CanHub CropImageView, and returns the
 * cropped image's content URI as the activity result. onCreate reads the URI and aspect settings,
 * which default to a fixed 1:1 ratio, and then sets up the view. Confirm starts an asynchronous
 * crop, and its completion listener sets RESULT_OK with the URI, or RESULT_CANCELED on failure,
 * before finishing. Close finishes without setting a result.
 */
package com.ixvovo.mmrmmember;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.canhub.cropper.CropImageView;
import com.ixvovo.mmrmbase.BaseActivity;

import config.AppConfigHolder;
import databinding.CropImageBinding;

@Route(path = "/member/CropImageActivity")
public class CropImageActivity extends BaseActivity {
    private Uri originalImageUri;

    private CropImageBinding binding;

    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixAspectRatio = true;

    private void onCropImageComplete(CropImageView view, CropImageView.CropResult result)
    {
        if (!result.isSuccessful()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent resultIntent = new Intent();
        resultIntent.putExtra("BUNDLE_KEY_CROP_IMAGE_URI", result.getUriContent());
        setResult(RESULT_OK, resultIntent);
        finish();
    }
    private void onConfirmClick(View view)
    {
        // The crop is saved as JPEG at quality 90; the outcome arrives in onCropImageComplete.
        binding
                .cropImageView
                .croppedImageAsync(
                    Bitmap.CompressFormat.JPEG,
                    90,
                    0,
                    0,
                    CropImageView.RequestSizeOptions.RESIZE_INSIDE,
                    null
                );
    }
    private void onCloseClick(View view)
    {
        finish();
    }
    private void readIntentExtras()
    {
        originalImageUri = getIntent().getParcelableExtra("BUNDLE_KEY_ORIGINAL_IMAGE_URI");

        // With no original URI the activity reports RESULT_CANCELED and finishes; finish() does
        // not end the method, so the remaining extras are still read and onCreate still calls
        // setupViews.
        if (originalImageUri == null) {
            setResult(RESULT_CANCELED);
            finish();
        }

        aspectRatioX = getIntent().getIntExtra("BUNDLE_KEY_CROP_ASPECT_RATIO_X", 1);
        aspectRatioY = getIntent().getIntExtra("BUNDLE_KEY_CROP_ASPECT_RATIO_Y", 1);
        fixAspectRatio = getIntent().getBooleanExtra("BUNDLE_KEY_CROP_ASPECT_RATIO_FIX", true);
    }
    private void setupViews()
    {
        // Uses binding, which is assigned only in getContentViewWithViewBinding, so that method
        // must run before this one.
        binding.cropImageView.setAspectRatio(aspectRatioX, aspectRatioY);
        binding.cropImageView.setFixedAspectRatio(fixAspectRatio);
        binding.cropImageView.setImageUriAsync(originalImageUri);
        binding.cropImageView.setOnCropImageCompleteListener((view, cropImageResult) -> onCropImageComplete(view, cropImageResult));

        binding.confirmButton.setImageResource(AppConfigHolder.getInstance().getDrawableId("btn_listcore_checkmark_n_h"));
        binding.confirmButton.setOnClickListener(view -> onConfirmClick(view));

        binding.closeButton.setImageResource(AppConfigHolder.getInstance().getDrawableId("btn_nav_close_darkbg_n"));
        binding.closeButton.setOnClickListener(view -> onCloseClick(view));
    }

    @Override
    protected int getContentView()
    {
        // No layout resource id; the screen's view is built by getContentViewWithViewBinding
        // instead.
        return 0;
    }

    @Override
    protected View getContentViewWithViewBinding()
    {
        binding = CropImageBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        readIntentExtras();
        setupViews();
    }
}
