package font;

import android.graphics.Typeface;
import android.widget.TextView;

/** Gives a tappable text of a form row the app's action face (bold). */
public final class FontApplier {

    private FontApplier() {
    }

    public static void applyFont(TextView textView) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
