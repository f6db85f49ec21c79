/*
 * Wraps the formkit_text_item layout as a form row whose title, value and indicator views are
 * looked up by id on every call, and it never reports an error. The value field drives two things:
 * setValue picks the value view's colour from whether the value is empty, and getTextView switches
 * from the title view to the value view once any value has been set. Both colour setters store
 * their colour and then re-run setValue with the current value, so colours and value can be set in
 * either order.
 */
package formkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmelia.app.R;

import form.BaseFormItem;

/**
 * A form row that shows a title and a value, with an optional indicator image at the end; a
 * click runs its OnClickListener. Without a value the row shows its placeholder colour. The
 * setters return the item, so that they chain.
 */
public class TextItem extends BaseFormItem {
    private final Context context;
    /**
     * Both colours are the colour int 0 until their setters run, so a value set before them is
     * drawn in colour 0.
     */
    private int valueTextColor;
    private int placeholderTextColor;
    /**
     * Null until setValue runs; getTextView tests for null, not emptiness, so setValue("") already
     * switches it to the value view.
     */
    private String value;

    public TextItem(Context context) {
        super(context);
        this.context = context;
    }

    /** Reacts to a click on the row. */
    public interface OnClickListener {
        void onClick();
    }

    @Override
    public int getLayoutId() {
        return R.layout.formkit_text_item;
    }

    @Override
    public String getErrorMsg() {
        // Always null, because the row holds no input to check.
        return null;
    }

    private TextView getTitleView() {
        return getView().findViewById(R.id.form_item_title);
    }

    /**
     * The view that shows the item's text: the value's once a value is set, else the title's (a
     * header or footer made with setText alone).
     */
    public TextView getTextView() {
        return getView().findViewById(value == null ? R.id.form_item_title : R.id.form_item_value);
    }

    private TextView getValueView() {
        return getView().findViewById(R.id.form_item_value);
    }

    private float size(int dimenId) {
        return context.getResources().getDimension(dimenId);
    }

    public TextItem setText(String text) {
        getTitleView().setText(text);
        return this;
    }

    public String getText() {
        return getTitleView().getText().toString();
    }

    public TextItem setTextColor(int color) {
        getTitleView().setTextColor(color);
        return this;
    }

    public TextItem setTextSize(int dimenId) {
        getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, size(dimenId));
        return this;
    }

    public TextItem setValue(String value) {
        this.value = value;
        getValueView().setText(value);
        // Example: setValue("") or setValue(null) uses placeholderTextColor, while setValue("A")
        // uses valueTextColor.
        getValueView().setTextColor(TextUtils.isEmpty(value) ? placeholderTextColor : valueTextColor);
        return this;
    }

    public String getValue() {
        return value;
    }

    public TextItem setValueTextColor(int color) {
        valueTextColor = color;
        // Re-applies the current value so the new colour shows at once; while value is still null,
        // this writes null into the value view and leaves getTextView on the title view.
        return setValue(value);
    }

    public TextItem setPlaceholderTextColor(int color) {
        placeholderTextColor = color;
        return setValue(value);
    }

    public TextItem setValueSize(int dimenId) {
        getValueView().setTextSize(TypedValue.COMPLEX_UNIT_PX, size(dimenId));
        return this;
    }

    public TextItem setPadding(int left, int top, int right, int bottom) {
        getView().setPadding(left, top, right, bottom);
        return this;
    }

    public TextItem setBackgroundDrawable(Drawable drawable) {
        getView().setBackground(drawable);
        return this;
    }

    public TextItem setClickable(boolean clickable) {
        getView().setClickable(clickable);
        return this;
    }

    public TextItem setFocusable(boolean focusable) {
        getView().setFocusable(focusable);
        return this;
    }

    public TextItem setIndicatorImage(int resId) {
        ImageView indicator = getView().findViewById(R.id.form_item_indicator);
        indicator.setImageResource(resId);
        // A resId of 0 hides the indicator, and any other id shows it.
        indicator.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * The cast needs the layout's root to be a LinearLayout; any other root throws
     * ClassCastException.
     */
    public TextItem setGravity(int gravity) {
        ((LinearLayout) getView()).setGravity(gravity);
        return this;
    }

    public TextItem setOnClickListener(OnClickListener listener) {
        // Replaces any earlier click listener on the row; the listener is called without the
        // clicked view.
        getView().setOnClickListener(v -> listener.onClick());
        return this;
    }
}
