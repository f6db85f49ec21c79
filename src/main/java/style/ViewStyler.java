package style;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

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

    /** The same confirm button looks as apply, under the name the point activity and reward screens use. */
    public static void applyStyle(TextView button) {
        apply(button);
    }

    /** A tab bar: the tab bar colours, unselected tabs' text dimmed. */
    public static void styleTabs(TabLayout tabs) {
        int text = AppConfigHolder.getInstance().getColor("common_btn_background_tabbar_text");
        tabs.setBackgroundColor(AppConfigHolder.getInstance().getColor("common_btn_background_tabbar_background"));
        tabs.setTabTextColors(androidx.core.graphics.ColorUtils.setAlphaComponent(text, 0xB0), text);
        tabs.setSelectedTabIndicatorColor(text);
    }

    /** A plain button: the bottom button colours. */
    public static void applyButtonStyle(TextView button) {
        button.setBackgroundColor(AppConfigHolder.getInstance().getColor("common_btn_background_bottom_main_background"));
        button.setTextColor(AppConfigHolder.getInstance().getColor("common_btn_background_bottom_main_text"));
    }

    /** A delete button: a text button in the list's emphasised text colour. */
    public static void applyDeleteStyle(TextView button) {
        button.setTextColor(AppConfigHolder.getInstance().getColor("common_list_emphasize_text"));
    }

    /** An edit button: a text button in the list's main text colour. */
    public static void applyEditStyle(TextView button) {
        button.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text"));
    }

    /** An info link: a text button in the list's second text colour. */
    public static void applyInfoStyle(TextView button) {
        button.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text"));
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
