package com.christophesmet.android.views.maskableframelayout;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * Stand-in (stubs/android) for the maskable-layout library's MaskableFrameLayout, which is not
 * served on Maven Central: a frame whose children are clipped to an oval mask.
 */
public class MaskableFrameLayout extends FrameLayout {

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }
}
