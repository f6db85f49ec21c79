/*
 * Hands on the list divider drawable held by AppConfigManager's single instance, through one
 * shared, stateless instance of its own.
 */
package theme;

import android.graphics.drawable.Drawable;

/** The theme's list drawables, handed on from AppConfigManager. */
public class ThemeDrawableProvider {
    private static final ThemeDrawableProvider INSTANCE = new ThemeDrawableProvider();

    public static ThemeDrawableProvider getInstance() {
        return INSTANCE;
    }

    public Drawable getListDividerDrawable() {
        return AppConfigManager.getInstance().getListDividerDrawable();
    }
}
