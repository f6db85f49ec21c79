/*
 * Stacks four children in one RelativeLayout: a full-size picture, a full-size mask view that
 * starts hidden, a centred mask text, and an icon pinned to the top start corner. Callers reach
 * the picture and icon through their getters and drive the mask through its setters. setMaskCorner
 * stores corner radii that the next setMaskColor applies to a new colour drawable, setMaskImage
 * puts a drawable there instead, and clearMaskColor hides the mask again.
 */
package com.ixvovo.mmrmbase.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * An image (a ticket's or a merchandise's picture) with a small icon at its top left and a mask
 * over it: a colour layer (setMaskColor, setMaskImage) with a text in its middle (setMaskText),
 * such as "sold out".
 */
public class TicketImageView extends RelativeLayout {
    private ImageView imageView;
    private ImageView topLeftIconImageView;
    private View maskView;
    private TextView maskTextView;
    /**
     * Eight values, an x and a y radius for each corner in GradientDrawable's order: top left, top
     * right, bottom right, bottom left. All zero means square corners.
     */
    private float[] maskRadii = new float[8];

    public TicketImageView(Context context) {
        super(context);
        init(context);
    }

    public TicketImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Children are added bottom to top. The icon is drawn over the mask text, the text over the
     * mask, and the mask over the picture.
     */
    private void init(Context context) {
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView = new View(context);
        maskView.setVisibility(GONE);
        addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskTextView = new TextView(context);
        maskTextView.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(CENTER_IN_PARENT);
        addView(maskTextView, textParams);
        topLeftIconImageView = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.addRule(ALIGN_PARENT_TOP);
        iconParams.addRule(ALIGN_PARENT_START);
        addView(topLeftIconImageView, iconParams);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageView getTopLeftIconImageView() {
        return topLeftIconImageView;
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * Rounds the mask's corners, counted clockwise from the top left: 1 rounds the top left one,
     * 4 all of them.
     */
    public void setMaskCorner(int corners, int radius) {
        // A fresh array, so corners rounded by an earlier call don't stay rounded. Example:
        // corners 2 with radius 12 fills the first four slots, rounding the top left and top right
        // corners. A count above 4 is held to 4, and 0 or less leaves every corner square.
        maskRadii = new float[8];
        for (int i = 0; i < Math.min(corners, 4) * 2; i++) {
            maskRadii[i] = radius;
        }
    }

    public void setMaskColor(int color) {
        GradientDrawable mask = new GradientDrawable();
        mask.setColor(color);
        // The radii are read here, so setMaskCorner must come first to shape this drawable.
        mask.setCornerRadii(maskRadii);
        maskView.setBackground(mask);
        maskView.setVisibility(VISIBLE);
    }

    public void setMaskImage(Drawable drawable) {
        maskView.setBackground(drawable);
        // A null drawable clears the background and hides the mask.
        maskView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    /** The mask's image, from a drawable resource. */
    public void setMaskImage(int drawableResId) {
        setMaskImage(getResources().getDrawable(drawableResId, getContext().getTheme()));
    }

    public void clearMaskColor() {
        maskView.setBackgroundColor(Color.TRANSPARENT);
        maskView.setVisibility(GONE);
    }

    public void setMaskText(String text) {
        maskTextView.setText(text);
    }

    public void setMaskTextColor(int color) {
        maskTextView.setTextColor(color);
    }

    /** The mask text's size, from a dimension resource. */
    public void setMaskTextSize(int dimenResId) {
        // The size is given in pixels, as the resource resolves it, so the text view doesn't scale
        // it a second time.
        maskTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(dimenResId));
    }
}
