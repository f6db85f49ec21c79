/*
 * Builds a one-line text row for a form. The setters change the single inflated TextView at once
 * and return this, and getText reads back what it shows.
 */
package formitem;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.pelmelia.app.R;

import form.BaseFormItem;

/**
 * A form item that is one line of text, such as a choice in a form dialog. The setters return
 * this so calls can be chained.
 */
public class FormTextBuilder extends BaseFormItem {
    /**
     * BaseFormItem's context is private, so a copy is kept here to look up the text size
     * dimension.
     */
    private final Context context;

    public FormTextBuilder(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.formview_item_text;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    /**
     * Narrows the return type so the setters can call TextView methods without a cast; the
     * layout's root must be a TextView.
     */
    @Override
    public TextView getView() {
        return (TextView) super.getView();
    }

    public FormTextBuilder setText(int textResId) {
        getView().setText(textResId);
        return this;
    }

    public FormTextBuilder setTextColor(int color) {
        getView().setTextColor(color);
        return this;
    }

    public FormTextBuilder setTextSize(int dimenId) {
        // The dimension is already in pixels, hence the px unit.
        getView().setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(dimenId));
        return this;
    }

    public FormTextBuilder setPadding(int left, int top, int right, int bottom) {
        getView().setPadding(left, top, right, bottom);
        return this;
    }

    public CharSequence getText() {
        return getView().getText();
    }

    /**
     * The root's params come from the FrameLayout parent that BaseFormItem inflates with, so this
     * cast holds.
     */
    public FormTextBuilder setMargins(int left, int top, int right, int bottom) {
        ((android.view.ViewGroup.MarginLayoutParams) getView().getLayoutParams()).setMargins(left, top, right, bottom);
        return this;
    }
}
