/*
 * Adds to the base list toolbar a text button and a 1dp vertical separator, placed at the front of
 * the inherited right-hand item group. A click on the button is passed on to an optional
 * AvailableStoreClickListener. Callers set the button text and the separator visibility through
 * public setters.
 */
package com.ixvovo.mmrmshop.widget;

import config.AppConfigHolder;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import util.BrightnessHelper;

import com.ixvovo.mmrmbase.widget.BasicListToolbar;
import com.ixvovo.mmrmshop.DimenIds;

public class ShopStoreListToolbar extends BasicListToolbar {

    private TextView                  availableButton;
    private View separatorView;
    private AvailableStoreClickListener availableStoreClickListener;

    public ShopStoreListToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void onAvailableButtonClick(View v) {

        // With no listener set, a click does nothing.
        if (availableStoreClickListener != null) {
            availableStoreClickListener.onClick();
        }
    }

    public TextView getAvailableButton() {
        return availableButton;
    }

    @Override
    protected void initView(Context context, AttributeSet attrs, int defStyleAttr) {

        super.initView(context, attrs, defStyleAttr);

        int horizontalMargin = getResources().getDimensionPixelSize(DimenIds.separatorHorizontalMargin);
        int verticalMargin = getResources().getDimensionPixelSize(DimenIds.separatorVerticalMargin);

        // The separator is 1dp wide, converted to pixels, and fills the toolbar height minus the
        // vertical margins.
        ViewGroup.MarginLayoutParams separatorParams = new LinearLayout.LayoutParams(BrightnessHelper.dpToPx(getContext(), 1), LinearLayout.LayoutParams.MATCH_PARENT);
        separatorParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);

        separatorView = new View(getContext());
        separatorView.setLayoutParams(separatorParams);
        separatorView.setBackgroundColor(
                ContextCompat.getColor(getContext(), AppConfigHolder.getInstance().getColorId("foreground_separate_line"))
        );

        LinearLayout.LayoutParams availableButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        availableButton = new TextView(getContext());
        availableButton.setLayoutParams(availableButtonParams);
        availableButton.setTextColor(
                ContextCompat.getColor(getContext(), AppConfigHolder.getInstance().getColorId("text_system_tint"))
        );
        // The size is already in pixels, so COMPLEX_UNIT_PX applies it without further scaling.
        availableButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(DimenIds.availableButtonTextSize));

        availableButton.setOnClickListener(v -> onAvailableButtonClick(v));

        // Both views go in at index 0, so the button inserted second ends up first. The order is
        // button, separator, then any items already in the group.
        mRightItems.addView(separatorView, 0);
        mRightItems.addView(availableButton, 0);
    }

    public void setAvailableButtonText(int resId) {
        availableButton.setText(resId);
    }

    public void setAvailableStoreClickListener(AvailableStoreClickListener listener) {
        availableStoreClickListener = listener;
    }

    public void setButtonSeparatorVisibility(boolean show) {
        // GONE rather than INVISIBLE, so the separator's width and margins stop taking up space.
        if (show)
            separatorView.setVisibility(View.VISIBLE);
        else
            separatorView.setVisibility(View.GONE);
    }

    public void setAvailableButtonText(String string) {
        availableButton.setText(string);
    }

    //region interface 定義

    public interface AvailableStoreClickListener {
        void onClick();
    }

    //endregion
}
