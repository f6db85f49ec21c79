package style;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

import config.AppConfigHolder;

/**
 * Gives the tabs of a segmentation bar (a row of TextViews, one of them selected) the app's
 * segmentation bar colours: the first and last tab have their outer corners rounded.
 */
public final class TabStyleHelper {

    private static final float RADIUS_DP = 4f;

    private TabStyleHelper() {
    }

    /** The leftmost tab: rounded on its left side. */
    public static void styleFirstTab(TextView tab) {
        float r = RADIUS_DP * tab.getResources().getDisplayMetrics().density;
        tab.setBackground(background(new float[]{r, r, 0, 0, 0, 0, r, r}));
    }

    /** The rightmost tab: rounded on its right side. */
    public static void styleLastTab(TextView tab) {
        float r = RADIUS_DP * tab.getResources().getDisplayMetrics().density;
        tab.setBackground(background(new float[]{0, 0, r, r, r, r, 0, 0}));
    }

    /** The tab's text: the selected text colour while selected, else the normal one. */
    public static void styleTabText(TextView tab) {
        AppConfigHolder config = AppConfigHolder.getInstance();
        tab.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{config.getColor("common_toolbar_segmentation_bar_selected_text"),
                        config.getColor("common_toolbar_segmentation_bar_normal_text")}));
    }

    private static StateListDrawable background(float[] radii) {
        AppConfigHolder config = AppConfigHolder.getInstance();
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_selected},
                shape(radii, config.getColor("common_toolbar_segmentation_bar_selected_background")));
        states.addState(new int[]{}, shape(radii, config.getColor("common_toolbar_segmentation_bar_block_background")));
        return states;
    }

    private static GradientDrawable shape(float[] radii, int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadii(radii);
        shape.setColor(color);
        return shape;
    }
}
