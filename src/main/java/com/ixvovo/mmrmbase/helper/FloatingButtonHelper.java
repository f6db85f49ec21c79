package com.ixvovo.mmrmbase.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.pelmelia.app.R;

/**
 * The screen's floating button (the view with id floating_button in its layout, when it has one):
 * screens hide it while a picker or sheet covers the screen and show it again afterwards.
 */
public class FloatingButtonHelper {
    private final Context context;

    public FloatingButtonHelper(Context context) {
        this.context = context;
    }

    private View button() {
        return context instanceof Activity ? ((Activity) context).findViewById(R.id.floating_button) : null;
    }

    public void show() {
        View button = button();
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        View button = button();
        if (button != null) {
            button.setVisibility(View.GONE);
        }
    }
}
