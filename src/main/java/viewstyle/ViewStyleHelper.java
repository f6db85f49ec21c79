package viewstyle;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import config.AppConfigHolder;
import style.ViewStyler;

/** Gives views and tabs the app's button colours (see style.ViewStyler). */
public final class ViewStyleHelper {

    private ViewStyleHelper() {
    }

    /** A text gets the confirm button's look, any other view its background. */
    public static void applyStyle(View view) {
        if (view instanceof TextView) {
            ViewStyler.apply((TextView) view);
        } else {
            ViewStyler.applyHighlightStyle(view);
        }
    }

    /** A summary or total text above a purchase button: the list's emphasised text colour. */
    public static void applyTextStyle(TextView text) {
        text.setTextColor(AppConfigHolder.getInstance().getColor("common_list_emphasize_text"));
    }

    /** A purchase button: the purchase action colours. */
    public static void applyButtonStyle(TextView button) {
        button.setBackgroundColor(AppConfigHolder.getInstance().getColor("common_btn_background_purchase_action_background"));
        button.setTextColor(AppConfigHolder.getInstance().getColor("common_btn_background_purchase_action_text"));
    }

    /** Tabs in the navigation bar's colours, the chosen one underlined. */
    public static void styleTabLayout(TabLayout tabLayout) {
        AppConfigHolder config = AppConfigHolder.getInstance();
        tabLayout.setBackgroundColor(config.getColor("common_btn_background_bottom_main_background"));
        tabLayout.setTabTextColors(config.getColor("common_btn_background_bottom_main_text"),
                config.getColor("common_btn_background_inside_main_background"));
        tabLayout.setSelectedTabIndicatorColor(config.getColor("common_btn_background_inside_main_background"));
    }
}
