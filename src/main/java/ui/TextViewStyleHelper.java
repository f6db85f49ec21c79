package ui;

import android.widget.TextView;

import style.ViewStyler;

/** Gives a text button the app's confirm button look (see style.ViewStyler). */
public final class TextViewStyleHelper {

    private TextViewStyleHelper() {
    }

    public static void applyStyle(TextView view) {
        ViewStyler.apply(view);
    }
}
