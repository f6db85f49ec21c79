package insets;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Keeps a bottom view clear of the system bars when a screen is laid out behind them (Android 15
 * and up): the view's bottom padding grows by the navigation bar's height. The insets stop at the
 * view, so views inside one that is already padded are not padded again.
 */
public class InsetsHelper {

    public static void applyInsets(View view) {
        int bottom = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            int bar = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottom + bar);
            return WindowInsetsCompat.CONSUMED;
        });
    }
}
