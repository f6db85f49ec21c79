package util;

import android.app.Activity;
import android.util.DisplayMetrics;

/** The screen's size, as the screens need it for their layouts. */
public class ScreenHelper {

    /** The width of the activity's display, in pixels. */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
