/*
 * A one-row form item whose chainable setters change the left image, the title, the right image
 * and the row's own view. The three child views are looked up once in the constructor, and every
 * setter acts on them at once, so no call order is needed.
 */
package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmelia.app.R;

import form.BaseFormItem;

/**
 * A one-line form item: an optional image on the left, a title and an image on the right (such
 * as an arrow), the whole row clickable. The setters return this so calls can be chained.
 */
public class DetailItem extends BaseFormItem {
    private final ImageView leftImage;
    private final TextView title;
    private final ImageView rightImage;

    public DetailItem(Context context) {
        super(context);
        // The layout must contain all three ids, since every setter uses these fields without a
        // null check.
        leftImage = getView().findViewById(R.id.detail_left_image);
        title = getView().findViewById(R.id.detail_title);
        rightImage = getView().findViewById(R.id.detail_right_image);
    }

    @Override
    public int getLayoutId() {
        return R.layout.formview_item_detail;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public DetailItem setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public DetailItem setTitleTextColor(int color) {
        title.setTextColor(color);
        return this;
    }

    /**
     * Also makes the image visible, so one call is enough to show it.
     */
    public DetailItem setLeftImage(int resId) {
        leftImage.setImageResource(resId);
        leftImage.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * GONE, not INVISIBLE, so a hidden left image also gives up its space.
     */
    public DetailItem setLeftImageVisibility(boolean visible) {
        leftImage.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Unlike setLeftImage, this leaves the visibility unchanged.
     */
    public DetailItem setRightImage(int resId) {
        rightImage.setImageResource(resId);
        return this;
    }

    public DetailItem setBackgroundColor(int color) {
        getView().setBackgroundColor(color);
        return this;
    }

    public DetailItem setPadding(int left, int top, int right, int bottom) {
        getView().setPadding(left, top, right, bottom);
        return this;
    }

    /**
     * The view must already have margin-capable layout params, as it does after it is added to a
     * ViewGroup that uses them; otherwise the cast or the call throws.
     */
    public DetailItem setMargin(int left, int top, int right, int bottom) {
        ((ViewGroup.MarginLayoutParams) getView().getLayoutParams()).setMargins(left, top, right, bottom);
        return this;
    }

    /**
     * Set on the root view, so a tap anywhere on the row triggers the listener.
     */
    public DetailItem setOnClickListener(View.OnClickListener listener) {
        getView().setOnClickListener(listener);
        return this;
    }
}
