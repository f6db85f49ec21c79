/*
 * Builds a bottom bar of equal-width text buttons from a Builder. The Builder collects the list,
 * the colors and a listener, and build() passes the Builder itself to the constructor, which makes
 * one TextView per ButtonBean. The bar keeps the Builder, so a tap reads the listener from it at
 * that moment, while the colors and the list are read only once, when the bar is built.
 */
package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.pelmelia.app.R;

import java.util.ArrayList;
import java.util.List;

import form.BaseFormItem;

/**
 * A bar of buttons side by side at the bottom of a screen, one per ButtonBean, each showing its
 * title; a tap hands the button to the click listener.
 */
public class BottomButtonsBar extends BaseFormItem {
    /**
     * Kept so that onItemClick reads the current listener; setClickListener on the same Builder
     * after build() still takes effect.
     */
    private final Builder builder;

    private BottomButtonsBar(Builder builder) {
        super(builder.context);
        this.builder = builder;
        // The layout's root must be a LinearLayout, or this cast throws.
        LinearLayout bar = (LinearLayout) getView();
        bar.setBackgroundColor(builder.backgroundColor);
        for (ButtonBean button : builder.dataList) {
            TextView item = new TextView(builder.context);
            item.setGravity(Gravity.CENTER);
            item.setText(button.getTitle(builder.context));
            item.setTextColor(builder.itemTitleTextColor);
            item.setOnClickListener(v -> onItemClick(button));
            // Width 0 with weight 1 splits the width evenly: three buttons in a 720-pixel bar get
            // 240 pixels each.
            bar.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    private void onItemClick(ButtonBean button) {
        // With no listener set, a tap does nothing.
        if (builder.clickListener != null) {
            builder.clickListener.onButtonClick(button);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.form_bottom_buttons_bar;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public interface OnButtonClickListener {
        void onButtonClick(ButtonBean button);
    }

    public static class Builder {
        private final Context context;
        /**
         * Starts empty, which gives a bar with no buttons; setDataList must not be given null,
         * since the constructor loops over the list.
         */
        private List<ButtonBean> dataList = new ArrayList<>();
        /**
         * Both colors stay 0 unless set, and 0 is fully transparent as an ARGB color.
         */
        private int backgroundColor;
        private int itemTitleTextColor;
        private OnButtonClickListener clickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDataList(List<ButtonBean> dataList) {
            this.dataList = dataList;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setItemTitleTextColor(int color) {
            this.itemTitleTextColor = color;
            return this;
        }

        /** "text" or "icon": the bar shows each button's title in either style. */
        public Builder setStyle(String style) {
            return this;
        }

        public Builder setClickListener(OnButtonClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        /**
         * Each call makes a new bar with the Builder's current values; later changes to the list
         * or the colors do not reach bars already built.
         */
        public BottomButtonsBar build() {
            return new BottomButtonsBar(this);
        }
    }
}
