/*
 * setup() must run once, after the activity has set its content view and before open(), close() or
 * isOpen(), which all use the drawerLayout it creates. The button list is read only in setup(), so
 * later changes to it add no rows.
 */
package widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.pelmelia.app.R;

import java.util.List;

/**
 * A side drawer over an activity, one row (icon and title) per button. setup() puts the
 * activity's layout inside a DrawerLayout whose drawer lies over it at the start edge. The
 * drawer opens and closes at once, without a slide, so isOpen holds right after open().
 */
public class DrawerMenu {
    private final Activity activity;
    private final List<ButtonBean> buttons;
    private DrawerLayout drawerLayout;
    /**
     * Read when a row is tapped, so it may be set before or after setup(); while null, taps do
     * nothing.
     */
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(ButtonBean bean);
    }

    public DrawerMenu(Activity activity, List<ButtonBean> buttons) {
        this.activity = activity;
        this.buttons = buttons;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setup() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The activity's own layout is the first child of the content frame.
        View screen = content.getChildAt(0);
        // A view can have only one parent, so it is detached here before being added to the
        // DrawerLayout.
        content.removeView(screen);
        drawerLayout = new DrawerLayout(activity);
        // Added first, so the drawer added later is drawn over the screen.
        drawerLayout.addView(screen, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated against drawerLayout without attaching, so its root layout params from the XML
        // apply when it is added below.
        View drawer = inflater.inflate(R.layout.drawer_menu, drawerLayout, false);
        LinearLayout items = drawer.findViewById(R.id.drawer_menu_items);
        for (ButtonBean bean : buttons) {
            View row = inflater.inflate(R.layout.drawer_menu_item, items, false);
            ((ImageView) row.findViewById(R.id.drawer_item_icon)).setImageResource(bean.getImage().getNormalResId(activity));
            ((TextView) row.findViewById(R.id.drawer_item_title)).setText(bean.getTitle(activity));
            // Each lambda captures its own row's bean, so a tap reports the button of that row.
            row.setOnClickListener(view -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bean);
                }
            });
            items.addView(row);
        }
        drawerLayout.addView(drawer);
        content.addView(drawerLayout);
    }

    public void open() {
        // false skips the slide animation.
        drawerLayout.openDrawer(GravityCompat.START, false);
    }

    public void close() {
        drawerLayout.closeDrawer(GravityCompat.START, false);
    }

    public boolean isOpen() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }
}
