package theme;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.pelmelia.app.R;

import config.AppConfigHolder;

/** The app's form styles: the backgrounds forms and their items are drawn on. */
public class AppConfigManager {
    private static final AppConfigManager INSTANCE = new AppConfigManager();

    public static AppConfigManager getInstance() {
        return INSTANCE;
    }

    /** The background of a form section, a new instance per call. */
    public Drawable getFormBackground() {
        return ContextCompat.getDrawable(AppConfigHolder.getInstance().getContext(), R.drawable.form_background);
    }

    /** The background of a multi-line text input: the form section background. */
    public Drawable getInputBackground() {
        return getFormBackground();
    }

    /** The line between a list's rows, a new instance per call. */
    public Drawable getDividerDrawable() {
        return ContextCompat.getDrawable(AppConfigHolder.getInstance().getContext(), R.drawable.list_divider);
    }

    /** The line between a list's rows, like getDividerDrawable. */
    public Drawable getListDividerDrawable() {
        return getDividerDrawable();
    }

    /** The background of a list item, white and grey while pressed, a new instance per call. */
    public Drawable getItemBackground() {
        return ContextCompat.getDrawable(AppConfigHolder.getInstance().getContext(), R.drawable.item_background);
    }

    /** The background of a tag label: a rounded outline in the tag's text colour. */
    public Drawable getTagBackground() {
        android.graphics.drawable.GradientDrawable shape = new android.graphics.drawable.GradientDrawable();
        shape.setCornerRadius(8);
        shape.setStroke(2, AppConfigHolder.getInstance().getColor("common_tag_main_text"));
        return shape;
    }

    /** The background of a list item that needs the member's attention (a required choice not made). */
    public Drawable getHighlightBackground() {
        android.graphics.drawable.GradientDrawable shape = new android.graphics.drawable.GradientDrawable();
        shape.setColor(AppConfigHolder.getInstance().getColor("common_highlight_background"));
        return shape;
    }

    /** The background of a screen's bottom bar: the page's foreground colour. */
    public Drawable getBottomBarBackground() {
        android.graphics.drawable.GradientDrawable shape = new android.graphics.drawable.GradientDrawable();
        shape.setColor(AppConfigHolder.getInstance().getColor("foreground_main"));
        return shape;
    }

    /** The background of a list row, like getItemBackground. */
    public Drawable getListItemBackground() {
        return getItemBackground();
    }

    /** A filled button: the emphasised button colour. */
    public Drawable getFilledButtonBackground() {
        android.graphics.drawable.GradientDrawable shape = new android.graphics.drawable.GradientDrawable();
        shape.setColor(AppConfigHolder.getInstance().getColor("common_btn_background_inside_main_background"));
        return shape;
    }

    /** An unfilled button: white, outlined in the unfilled button's text colour. */
    public Drawable getUnfilledButtonBackground() {
        android.graphics.drawable.GradientDrawable shape = new android.graphics.drawable.GradientDrawable();
        shape.setColor(android.graphics.Color.WHITE);
        shape.setStroke(2, AppConfigHolder.getInstance().getColor("common_btn_foreground_inside_unfilled_third_text"));
        return shape;
    }

    /** An unfilled button outlined in the unfilled button's main text colour. */
    public Drawable getUnfilledMainButtonBackground() {
        return outlined("common_btn_foreground_inside_unfilled_main_text");
    }

    /** An unfilled button outlined in the unfilled button's second text colour. */
    public Drawable getUnfilledSecondButtonBackground() {
        return outlined("common_btn_foreground_inside_unfilled_second_text");
    }

    /** An unfilled button that can't be pressed, outlined in the disabled text colour. */
    public Drawable getUnfilledDisabledButtonBackground() {
        return outlined("common_btn_foreground_inside_unfilled_disabled_text");
    }

    private Drawable outlined(String colorName) {
        android.graphics.drawable.GradientDrawable shape = new android.graphics.drawable.GradientDrawable();
        shape.setColor(android.graphics.Color.WHITE);
        shape.setStroke(2, AppConfigHolder.getInstance().getColor(colorName));
        return shape;
    }

    /** The background of a page behind its rows: the form section background. */
    public Drawable getPageBackground() {
        return getFormBackground();
    }

    /** Form rows: a section's only row, its first, middle and last rows share the item background. */
    public Drawable getSingleBackground() {
        return getItemBackground();
    }

    public Drawable getFirstBackground() {
        return getItemBackground();
    }

    public Drawable getMiddleBackground() {
        return getItemBackground();
    }

    public Drawable getLastBackground() {
        return getItemBackground();
    }

    /** The background of a form row that stands alone. */
    public Drawable getFormItemSetting() {
        return getSingleBackground();
    }

    /** The backgrounds of a picker row and of a text field row that stand alone. */
    public Drawable getPickerItemType() {
        return getSingleBackground();
    }

    /** The background of a setting row (the shop service's pickers). */
    public Drawable getSettingStyle() {
        return getPickerItemType();
    }

    public Drawable getEditTextItemType() {
        return getSingleBackground();
    }

    /** The background of the terms and recommend rows: the form section background. */
    public Drawable getRecommendBackground() {
        return getFormBackground();
    }

    /** The colour of a form row's indicator image. */
    public int getIndicatorTint() {
        return ContextCompat.getColor(AppConfigHolder.getInstance().getContext(), R.color.form_indicator_tint);
    }

    /** The background of a form item (the wallet's password items): the form section background. */
    public Drawable getFormStyle() {
        return getFormBackground();
    }

    public Drawable getPasswordItemStyle() {
        return getFormStyle();
    }

    /** The mark of a choice in a list (the card to pay with): an empty ring, filled while selected. */
    public Drawable getSelectIconDrawable() {
        return ContextCompat.getDrawable(AppConfigHolder.getInstance().getContext(), R.drawable.theme_select_icon);
    }

    /** The background behind a page's content (the terms text): the form section background. */
    public Drawable getContentBackground() {
        return getFormBackground();
    }
}
