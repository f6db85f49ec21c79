package com.ixvovo.mmrmmenu.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvovo.mmrmbase.widget.BasicListToolbar;

/** The bar over the menu list: the category filter and, for group type 202, the card and list switches. */
public class MenuListToolbar extends BasicListToolbar {

    public MenuListToolbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
