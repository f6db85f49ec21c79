package cmsstyle;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.pelmelia.app.R;

import config.AppConfigHolder;

/**
 * The CMS pages' look: the background a page's content is shown on.
 */
public class CMSStyleHelper {
    private static final CMSStyleHelper INSTANCE = new CMSStyleHelper();

    public static CMSStyleHelper getInstance() {
        return INSTANCE;
    }

    /** The page background, in the colour cms_page_background; a new drawable per call. */
    public Drawable getPageBackground() {
        return new ColorDrawable(ContextCompat.getColor(AppConfigHolder.getInstance().getContext(), R.color.cms_page_background));
    }
}
