package theme;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.pelmelia.app.R;

import config.AppConfigHolder;

/** The app theme's shared drawables, each a new instance per call. */
public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    /** The look of a progress bar: a track with the reached part filled in. */
    public Drawable getProgressDrawable() {
        return ContextCompat.getDrawable(AppConfigHolder.getInstance().getContext(), R.drawable.progress_bar_drawable);
    }

    /** The look of a radio button: an empty ring, filled while checked. */
    public Drawable getRadioButtonDrawable() {
        return ContextCompat.getDrawable(AppConfigHolder.getInstance().getContext(), R.drawable.theme_radio_button);
    }

    /** The look of a check box: an empty square, filled while checked. */
    public Drawable getCheckBoxDrawable() {
        return ContextCompat.getDrawable(AppConfigHolder.getInstance().getContext(), R.drawable.theme_check_box);
    }

    /** The look of a check box that can't be checked: a grey square. */
    public Drawable getDisabledCheckBoxDrawable() {
        return ContextCompat.getDrawable(AppConfigHolder.getInstance().getContext(), R.drawable.theme_check_box_disabled);
    }

    /** The look of a radio button that can't be checked: a grey ring. */
    public Drawable getDisabledRadioButtonDrawable() {
        return ContextCompat.getDrawable(AppConfigHolder.getInstance().getContext(), R.drawable.theme_radio_button_disabled);
    }

    /** The background of the quantity bar of a merchandise detail: a rounded outline. */
    public Drawable getCartBarBackground() {
        android.graphics.drawable.GradientDrawable shape = new android.graphics.drawable.GradientDrawable();
        shape.setCornerRadius(16);
        shape.setStroke(2, AppConfigHolder.getInstance().getColor("common_list_separate_line"));
        return shape;
    }

    /** A count's decrease button (a minus), grey while disabled. */
    public Drawable getStartIconDrawable() {
        return ContextCompat.getDrawable(AppConfigHolder.getInstance().getContext(), R.drawable.theme_count_minus);
    }

    /** A count's increase button (a plus), grey while disabled. */
    public Drawable getEndIconDrawable() {
        return ContextCompat.getDrawable(AppConfigHolder.getInstance().getContext(), R.drawable.theme_count_plus);
    }

    /** The coupon row's "plus" button, which lowers the count (CouponItemListener): a minus. */
    public Drawable getPlusDrawable() {
        return getStartIconDrawable();
    }

    /** The coupon row's "minus" button, which raises the count: a plus. */
    public Drawable getMinusDrawable() {
        return getEndIconDrawable();
    }

    /** The star of a rating bar that is reached, as a drawable resource id. */
    public int getRatingSelectedDrawableId() {
        return R.drawable.img_shop_rating_star_selected;
    }

    /** The star of a rating bar that is not reached. */
    public int getRatingUnselectedDrawableId() {
        return R.drawable.img_shop_rating_star_unselected;
    }
}
