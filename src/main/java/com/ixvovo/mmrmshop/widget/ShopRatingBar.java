/*
 * Shows a horizontal row of maxRating tappable ImageViews. Each view is tagged with its 1-based
 * position, and views at or below currentRating show the selected drawable. Tapping a view sets
 * the rating to that position, notifies the listener, and redraws the row. Views are first built
 * from XML attributes in the constructor, and only when attrs is non-null. After that,
 * setRatingMaxValue rebuilds them, and the other setters only redraw.
 */
package com.ixvovo.mmrmshop.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import stream.StreamHelper;

import com.ixvovo.mmrmshop.StyleableIds;

import java.util.ArrayList;
import java.util.List;

public class ShopRatingBar extends LinearLayout {

    private ValueChangeListener valueChangeListener;
    /**
     * Holds the same ImageViews as the layout's children, in the same order; populateViews keeps
     * the two in step.
     */
    private List                ratingViews       = new ArrayList<>();
    private int                 maxRating;
    private int                 currentRating;
    private Drawable            selectedDrawable;
    private Drawable            unselectDrawable;
    /**
     * Used as both width and height of every item; 0 leaves each ImageView with default layout
     * params.
     */
    private int                 itemSpacing;

    public ShopRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs, 0);
    }

    /**
     * 清除舊的 child views，並根據目前的 max rating 數值產生新的 child views
     */
    private void populateViews() {

        // Clears the list and the layout children together so refreshDrawables never walks views
        // that were removed.
        if (!ratingViews.isEmpty()) {
            ratingViews.clear();
            removeAllViews();
        }

        // All items share this one params instance.
        LinearLayoutCompat.LayoutParams item_param = new LinearLayoutCompat.LayoutParams(itemSpacing, itemSpacing);
        // Tags start at 1, so a tag equals the rating its item stands for. A maxRating of 0 or
        // less creates no items.
        for (int idx = 1; idx <= maxRating; idx++) {

            ImageView imageView = new ImageView(getContext());

            if (itemSpacing != 0) {
                imageView.setLayoutParams(item_param);
            }

            imageView.setTag(idx);
            imageView.setOnClickListener(v -> onItemClick(v));

            ratingViews.add(imageView);
            addView(imageView);
        }
    }

    private void loadAttributes(AttributeSet attrs, int defStyleAttr) {

        // The row is horizontal even when no attributes are given.
        setOrientation(HORIZONTAL);

        if (attrs != null) {

            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.ShopRatingBar,
                    defStyleAttr, 0);

            // The rating values are read as integers, with defaults of 5 for the maximum and 0 for
            // the current rating. The current value is not clamped here, so a value above the
            // maximum simply shows every item selected.
            maxRating = typedArray.getColor(StyleableIds.ShopRatingBar_maxRating, 5);
            currentRating = typedArray.getColor(StyleableIds.ShopRatingBar_currentRating, 0);

            // A resource id of 0 means the attribute is absent; that drawable then stays null and
            // matching items show no image.
            int selectedDrawableRes = typedArray.getResourceId(StyleableIds.ShopRatingBar_selectedDrawable, 0);
            int unselectDrawableRes = typedArray.getResourceId(StyleableIds.ShopRatingBar_unselectDrawable, 0);
            itemSpacing = typedArray.getDimensionPixelSize(StyleableIds.ShopRatingBar_itemSize, 0);

            if (selectedDrawableRes != 0) {
                selectedDrawable = ContextCompat.getDrawable(getContext(), selectedDrawableRes);
            }

            if (unselectDrawableRes != 0) {
                unselectDrawable = ContextCompat.getDrawable(getContext(), unselectDrawableRes);
            }

            // Views must exist before refreshDrawables, which only walks ratingViews.
            populateViews();
            refreshDrawables();

            typedArray.recycle();
        }
    }

    private void onItemClick(View v) {

        if (isEnabled()) {

            // The tag was set as an Integer in populateViews and is unboxed here.
            int clickedPosition = (int) v.getTag();

            // Tapping the item that is already current changes nothing, so a rating cannot be
            // cleared by tapping it again.
            if (clickedPosition != currentRating) {

                currentRating = clickedPosition;

                // fire change listener when current rating value get modified
                if (valueChangeListener != null) {
                    valueChangeListener.onValueChanged(currentRating);
                }

                // The listener is called before the redraw, so it sees the new value while the old
                // images still show.
                refreshDrawables();
            }
        }
    }

    /**
     * 更新單個 item rating 圖示
     */
    private void updateItemDrawable(ImageView ratingItemView) {

        int position = ((Integer) ratingItemView.getTag());

        // With currentRating 3 and five items, items 1 to 3 are selected and items 4 and 5 are
        // not.
        if (position <= currentRating) {
            ratingItemView.setImageDrawable(selectedDrawable);
        } else {
            ratingItemView.setImageDrawable(unselectDrawable);
        }
    }

    /**
     * 刷新 所有 item rating 圖示
     */
    private void refreshDrawables() {
        StreamHelper.of(ratingViews)
                .forEach(child -> updateItemDrawable((ImageView) child));
    }

    public void setCurrentRatingValue(int value) {

        // Clamps only the upper bound, so 7 with a maximum of 5 becomes 5. Zero or a negative
        // value shows every item unselected. The listener is not called.
        currentRating = Math.min(value, maxRating);
        refreshDrawables();
    }

    public void setRatingMaxValue(int value) {

        // Setting the same maximum again skips the rebuild.
        if (value != maxRating) {

            maxRating = value;
            // Keeps the rating within the new maximum; for example, lowering the maximum from 5 to
            // 3 with rating 4 gives 3.
            currentRating = Math.min(currentRating, maxRating);

            populateViews();
            refreshDrawables();
        }
    }

    public void setSelectedDrawable(Drawable drawable) {
        selectedDrawable = drawable;
        refreshDrawables();
    }

    public void setUnselectDrawable(Drawable drawable) {
        unselectDrawable = drawable;
        refreshDrawables();
    }

    /**
     * Only taps call the listener; setCurrentRatingValue and setRatingMaxValue do not.
     */
    public void setValueChangeListener(ValueChangeListener listener) {
        valueChangeListener = listener;
    }

    //region interface 定義

    public interface ValueChangeListener {
        void onValueChanged(int newValue);
    }

    //endregion
}
