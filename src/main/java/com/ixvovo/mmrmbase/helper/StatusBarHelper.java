package com.ixvovo.mmrmbase.helper;

import android.content.Context;

/** The status bar's size, for windows drawn edge to edge. */
public class StatusBarHelper {

    /** The height (pixels) that content must keep clear of at the top. */
    public static int getInsetsTop(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id != 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
