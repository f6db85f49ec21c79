/*
 * Restyles the inherited filter text of the base list toolbar after the base setup runs. It sets a
 * category filter icon on the text's right side, the padding between icon and text, and the text
 * color, each taken from resources looked up by name.
 */
package com.ixvovo.mmrmshop.widget;

import config.AppConfigHolder;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.ixvovo.mmrmbase.widget.BasicListToolbar;
import com.ixvovo.mmrmshop.DimenIds;

public class ShopMerchandiseCategoryListToolbar extends BasicListToolbar {
    public ShopMerchandiseCategoryListToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initView(context, attrs, defStyleAttr);

        int iconTextSpace = getResources().getDimensionPixelSize(DimenIds.filterIconPadding);
        // Arguments are left, top, right and bottom drawable ids, where 0 means no drawable.
        mFilterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, AppConfigHolder.getInstance().getDrawableId("btn_filter_category_n_n"), 0);
        mFilterText.setCompoundDrawablePadding(iconTextSpace);

        mFilterText.setTextColor(ContextCompat.getColor(getContext(), AppConfigHolder.getInstance().getColorId("common_filter_bar_picker_text")));
    }
}
