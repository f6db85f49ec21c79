package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelmelia.app.R;

import form.BaseFormItem;

/**
 * A row of a form or a list: an image on the left, a content view beside it and an arrow indicator
 * on the right. The subclass hands in both sides (getLeftImageView, getContentView); the row puts
 * them in their containers when it is built, so they exist once the constructor has run.
 */
public abstract class ImageContentView extends BaseFormItem {
    protected Context mContext;
    private final ConstraintLayout rootLayout;
    private final FrameLayout leftImageContainer;
    private final FrameLayout contentViewContainer;
    private final View indicator;

    public ImageContentView(Context context) {
        super(context);
        mContext = context;
        rootLayout = (ConstraintLayout) getView();
        leftImageContainer = rootLayout.findViewById(R.id.image_content_left_container);
        contentViewContainer = rootLayout.findViewById(R.id.image_content_container);
        indicator = rootLayout.findViewById(R.id.image_content_indicator);
        View leftImage = getLeftImageView();
        if (leftImage != null) {
            leftImageContainer.addView(leftImage);
        }
        View content = getContentView();
        if (content != null) {
            contentViewContainer.addView(content);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.formitem_image_content;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    public FrameLayout getLeftImageContainer() {
        return leftImageContainer;
    }

    public FrameLayout getContentViewContainer() {
        return contentViewContainer;
    }

    public ImageContentView setIndicatorVisibility(boolean visible) {
        indicator.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** A tap anywhere on the row. */
    public ImageContentView setItemClickListener(View.OnClickListener listener) {
        rootLayout.setOnClickListener(listener);
        return this;
    }

    public abstract ImageContentView setImageBitmap(Bitmap bitmap);

    public abstract ImageContentView setImageResource(int resId);

    /** The view shown beside the image. */
    public abstract View getContentView();

    /** The view shown on the left; null leaves the left side empty. */
    public abstract View getLeftImageView();
}
