package formkit;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelmelia.app.R;

import formitem.TermItem;

/**
 * A check-box row styled for forms: title, its size and colour, the row's backgrounds (normal and
 * pressed) and an indicator image at the end. The setters return the item, so that they chain.
 */
public class CheckItem extends TermItem {
    private final Context context;
    private Drawable background;

    public CheckItem(Context context) {
        super(context);
        this.context = context;
    }

    public CheckItem setTitle(String title) {
        getTitleView().setText(title);
        return this;
    }

    public CheckItem setSubtitleTextColor(int color) {
        getTitleView().setTextColor(color);
        return this;
    }

    /** The title's size, at most maxDimenId. */
    public CheckItem setSubtitleTextSize(int dimenId, int maxDimenId) {
        float size = Math.min(context.getResources().getDimension(dimenId), context.getResources().getDimension(maxDimenId));
        getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    public CheckItem setBackgroundDrawable(Drawable drawable) {
        background = drawable;
        getContainer().setBackground(drawable);
        return this;
    }

    public CheckItem setPressedBackground(Drawable drawable) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, drawable);
        if (background != null) {
            states.addState(new int[]{}, background);
        }
        getContainer().setBackground(states);
        return this;
    }

    public CheckItem setGravity(int gravity) {
        ((LinearLayout) getContainer()).setGravity(gravity);
        return this;
    }

    public CheckItem setIndicatorImage(Drawable drawable) {
        ((ImageView) getView().findViewById(R.id.form_item_indicator)).setImageDrawable(drawable);
        return this;
    }

    public CheckItem setIndicatorTint(int color) {
        ((ImageView) getView().findViewById(R.id.form_item_indicator)).setImageTintList(ColorStateList.valueOf(color));
        return this;
    }

    public CheckItem setPadding(int left, int top, int right, int bottom) {
        getContainer().setPadding(left, top, right, bottom);
        return this;
    }

    public CheckItem setText(String text) {
        return setTitle(text);
    }

    /** The check box's image (its checked and unchecked states). */
    public CheckItem setIcon(Drawable drawable) {
        getCheckBox().setButtonDrawable(drawable);
        return this;
    }

    /** Where the check box stands: 0 before the text, else after it. */
    public CheckItem setType(int type) {
        LinearLayout row = (LinearLayout) getContainer();
        // Held before it is taken out: once out of the row, the row can no longer find it.
        CheckBox checkBox = getCheckBox();
        row.removeView(checkBox);
        row.addView(checkBox, type == 0 ? 0 : row.indexOfChild(getTitleView()) + 1);
        return this;
    }

    public CheckItem setMargins(int left, int top, int right, int bottom) {
        ((android.view.ViewGroup.MarginLayoutParams) getView().getLayoutParams()).setMargins(left, top, right, bottom);
        return this;
    }
}
