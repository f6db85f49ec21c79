package style;

import android.view.View;
import android.widget.TextView;

import config.AppConfigHolder;

/** Gives views the app's button looks, in the colours of the app config. */
public class ViewStyler {
    private ViewStyler() {
    }

    /** A confirm button: the emphasised button colours. */
    public static void apply(TextView button) {
        button.setBackgroundColor(AppConfigHolder.getInstance().getColor("common_btn_background_inside_main_background"));
        button.setTextColor(AppConfigHolder.getInstance().getColor("common_btn_background_inside_main_text"));
    }

    /** A plain button: the bottom button colours. */
    public static void applyButtonStyle(TextView button) {
        button.setBackgroundColor(AppConfigHolder.getInstance().getColor("common_btn_background_bottom_main_background"));
        button.setTextColor(AppConfigHolder.getInstance().getColor("common_btn_background_bottom_main_text"));
    }

    /** The emphasised action: a text gets the text colour, any other view the background. */
    public static void applyHighlightStyle(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(AppConfigHolder.getInstance().getColor("common_btn_background_inside_main_text"));
        } else {
            view.setBackgroundColor(AppConfigHolder.getInstance().getColor("common_btn_background_inside_main_background"));
        }
    }
}
