/*
 * Extends the base list toolbar with an optional brand button and a thin vertical separator placed
 * ahead of the toolbar's right-hand items. initView builds both views, styles them from app config
 * colors and dimension resources, hides them, and inserts them into mRightItems. Callers then set
 * the text, toggle visibility and register a click listener. The button and separator are always
 * shown or hidden together, and the setters need initView to have run because they dereference the
 * views it creates.
 */
package com.ixvovo.mmrmstore.widget;

import config.AppConfigHolder;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import util.BrightnessHelper;

import com.ixvovo.mmrmbase.widget.BasicListToolbar;
import com.ixvovo.mmrmstore.DimenResIds;

public class StoreListToolbar extends BasicListToolbar {
    /**
     * Optional; while it is null, brand clicks are ignored.
     */
    private OnBrandClickListener brandClickListener;
    private TextView brandButton;
    private View brandSeparator;

    public StoreListToolbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private void onBrandButtonClick(View v) {
        if (brandClickListener != null) {
            brandClickListener.onBrandClick();
        }
    }

    public TextView getBrandButton() {
        return brandButton;
    }

    @Override
    protected void initView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super.initView(context, attributeSet, defStyleAttr);
        // Horizontal and vertical margins around the separator, read as whole pixels.
        int googleDivider = getResources().getDimensionPixelSize(DimenResIds.separatorMarginHorizontal);
        int googleVMargin = getResources().getDimensionPixelSize(DimenResIds.separatorMarginVertical);
        // The separator is 1dp wide and fills the toolbar's height, so it draws as a vertical
        // line.
        LinearLayout.LayoutParams separatorLayoutParams = new LinearLayout.LayoutParams(
                BrightnessHelper.dpToPx(getContext(), 1),
                LinearLayout.LayoutParams.MATCH_PARENT);
        separatorLayoutParams.setMargins(googleDivider, googleVMargin, googleDivider, googleVMargin);
        //init brand separator
        brandSeparator = new View(getContext());
        brandSeparator.setLayoutParams(separatorLayoutParams);
        brandSeparator.setBackgroundColor(ContextCompat.getColor(getContext(),
                AppConfigHolder.getInstance().getColorResId("foreground_separate_line")));
        //init brand button
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        brandButton = new TextView(getContext());
        brandButton.setLayoutParams(buttonLayoutParams);
        brandButton.setTextColor(ContextCompat.getColor(getContext(),
                AppConfigHolder.getInstance().getColorResId("common_filter_bar_btn_text")));
        // The dimension is already in pixels, so the size is set in COMPLEX_UNIT_PX to avoid
        // scaling it a second time as sp.
        brandButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelSize(DimenResIds.brandButtonTextSize));

        brandButton.setOnClickListener(this::onBrandButtonClick);

        // Starts hidden; callers reveal the pair with setBrandButtonVisibility(true).
        setBrandButtonVisibility(false);

        // Both inserts use index 0, so the button, added last, ends up first: [button, separator,
        // existing items].
        mRightItems.addView(brandSeparator, 0);
        mRightItems.addView(brandButton, 0);
    }

    public interface OnBrandClickListener {
        void onBrandClick();
    }

    public void setBrandButtonClickListener(OnBrandClickListener l) {
        this.brandClickListener = l;
    }

    public void setBrandButtonText(int stringResId) {
        brandButton.setText(stringResId);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden views take no space in the row.
     */
    public void setBrandButtonVisibility(boolean isShowBrandButton) {
        if (isShowBrandButton) {
            brandButton.setVisibility(View.VISIBLE);
            brandSeparator.setVisibility(View.VISIBLE);
        } else {
            brandButton.setVisibility(View.GONE);
            brandSeparator.setVisibility(View.GONE);
        }
    }

    public void setBrandButtonText(String strItemName) {
        brandButton.setText(strItemName);
    }

}
