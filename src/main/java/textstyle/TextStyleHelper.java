/*
 * Applies one fixed colour and size from the app's resources to a TextView.
 */
package textstyle;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelmelia.app.R;

/** The app's notice text style: a list's empty-state message. */
public final class TextStyleHelper {

    private TextStyleHelper() {
    }

    public static void applyStyle(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.fixed_dark_gray));
        // getDimension already returns pixels, so the unit is COMPLEX_UNIT_PX; a scaled unit would
        // scale the size twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getResources().getDimension(R.dimen.font_k));
    }
}
