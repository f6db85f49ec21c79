package com.ixvovo.wmacommonkit.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/** The scroll view of a detail page that opens with a feature image; its scroll fades the bar in. */
public class ImageScrollView extends NestedScrollView {

    public ImageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
