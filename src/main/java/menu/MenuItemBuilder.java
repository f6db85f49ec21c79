/*
 * Builds one menu row in the BaseFormItem layout menu_item_builder, whose view must be a TextView
 * because getView casts it. The text and subtext are kept in fields and showTexts redraws them
 * together, so they may be set in either order. The other setters change the TextView straight
 * away and return the builder.
 */
package menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.pelmelia.app.R;

import form.BaseFormItem;

/**
 * A menu row: a text, with an optional smaller subtext under it and an icon at its end. The
 * setters return the builder, so that they chain.
 */
public class MenuItemBuilder extends BaseFormItem {
    private final Context context;
    private String text;
    private String subtext;

    public MenuItemBuilder(Context context) {
        super(context);
        this.context = context;
    }

    /** Reacts to a tap on the row. */
    public interface OnClickListener {
        void onClick();
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_item_builder;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    /** The row is one text view. */
    @Override
    public TextView getView() {
        return (TextView) super.getView();
    }

    /** A Typeface style, e.g. Typeface.NORMAL (0). */
    public MenuItemBuilder setStyle(int style) {
        getView().setTypeface(null, style);
        return this;
    }

    public MenuItemBuilder setBold(boolean bold) {
        return setStyle(bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    public MenuItemBuilder setText(String text) {
        this.text = text;
        return showTexts();
    }

    public MenuItemBuilder setSubtext(String subtext) {
        this.subtext = subtext;
        return showTexts();
    }

    private MenuItemBuilder showTexts() {
        // A null text shows as empty, so a row with only a subtext starts with a newline.
        SpannableStringBuilder shown = new SpannableStringBuilder(text == null ? "" : text);
        if (!TextUtils.isEmpty(subtext)) {
            // The span starts after the newline: for text "Orders" (6 chars) and subtext "3 new",
            // start is 7 and the span covers 7 to 12, which is only "3 new".
            int start = shown.length() + 1;
            shown.append('\n').append(subtext);
            shown.setSpan(new RelativeSizeSpan(0.8f), start, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        getView().setText(shown);
        return this;
    }

    public MenuItemBuilder setTextColor(int color) {
        getView().setTextColor(color);
        return this;
    }

    public MenuItemBuilder setTextSize(int dimenId) {
        // Takes a dimension resource id, not a size; getDimension gives pixels, hence
        // COMPLEX_UNIT_PX.
        getView().setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(dimenId));
        return this;
    }

    public MenuItemBuilder setPadding(int left, int top, int right, int bottom) {
        getView().setPadding(left, top, right, bottom);
        return this;
    }

    /** A disabled row takes no taps. */
    public MenuItemBuilder setEnabled(boolean enabled) {
        getView().setEnabled(enabled);
        return this;
    }

    /** The icon at the row's end. */
    public MenuItemBuilder setIcon(int drawableId) {
        // Only the end (right) drawable is set; passing 0 leaves the other three sides without a
        // drawable.
        getView().setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
        return this;
    }

    public MenuItemBuilder setIconTint(int color) {
        TextViewCompat.setCompoundDrawableTintList(getView(), ColorStateList.valueOf(color));
        return this;
    }

    /** Makes the row tappable. */
    public MenuItemBuilder setOnClickListener(OnClickListener listener) {
        // Enables the view first, so a row that setEnabled(false) disabled earlier takes taps
        // again.
        getView().setEnabled(true);
        getView().setOnClickListener(v -> listener.onClick());
        return this;
    }
}
