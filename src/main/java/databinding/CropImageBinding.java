package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.canhub.cropper.CropImageView;
import com.pelmelia.app.R;

/**
 * The view binding of layout crop_image (the Android build generates these; this build has them
 * by hand): its root and the views with ids.
 */
public final class CropImageBinding {
    private final LinearLayout rootView;
    public final CropImageView cropImageView;
    public final ImageView confirmButton;
    public final ImageView closeButton;

    private CropImageBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.cropImageView = rootView.findViewById(R.id.crop_image_view);
        this.confirmButton = rootView.findViewById(R.id.confirm_button);
        this.closeButton = rootView.findViewById(R.id.close_button);
    }

    public static CropImageBinding inflate(LayoutInflater inflater) {
        return new CropImageBinding((LinearLayout) inflater.inflate(R.layout.crop_image, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
