package bottomsheet;

import android.view.View;

/** Makes one tappable row of the debug dialog's bottom sheet (BaseActivity.showDebugInfoDialog). */
public interface ApiListener {
    View createItem(String text, View.OnClickListener listener);
}
