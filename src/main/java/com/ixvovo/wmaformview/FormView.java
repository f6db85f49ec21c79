package com.ixvovo.wmaformview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import form.FormAdapter;

/**
 * A LinearLayout that shows the views of a FormAdapter's items, one after the other in its
 * orientation: vertical, unless its layout says otherwise.
 */
public class FormView extends LinearLayout {

    public FormView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public FormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", VERTICAL));
    }

    /**
     * Replaces what the view shows with the adapter's items. An item view still held by another
     * parent is moved here.
     */
    public void setAdapter(FormAdapter adapter) {
        adapter.setObserver(() -> setAdapter(adapter));
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View view = adapter.getItem(i).getView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view);
        }
    }
}
