/*
 * Builds a one-button row for a form. Each setter reaches the item's single inflated view through
 * getView and changes it at once. The first setter call is what inflates the layout, so setters
 * may come in any order.
 */
package formitem;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmelia.app.R;

import form.BaseFormItem;

/**
 * A form item that is one full-width button with a text; a tap runs its click listener. The
 * setters return this so calls can be chained.
 */
public class FormButtonBuilder extends BaseFormItem {
    /**
     * Kept here because BaseFormItem's context is private, and setTextSize needs it for resources.
     */
    private final Context context;

    public FormButtonBuilder(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.formview_item_button;
    }

    @Override
    public String getErrorMsg() {
        // A button takes no input, so it never makes FormAdapter's completeness check fail.
        return null;
    }

    private TextView getButton() {
        // The layout's root must be a TextView for this cast to hold.
        return (TextView) getView();
    }

    public FormButtonBuilder setText(int textResId) {
        getButton().setText(textResId);
        return this;
    }

    public FormButtonBuilder setTextColor(int color) {
        getButton().setTextColor(color);
        return this;
    }

    public FormButtonBuilder setTextSize(int dimenId) {
        // getDimension already gives pixels, so the size is set in px units to avoid scaling it a
        // second time.
        getButton().setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(dimenId));
        return this;
    }

    public FormButtonBuilder setPadding(int left, int top, int right, int bottom) {
        getView().setPadding(left, top, right, bottom);
        return this;
    }

    public FormButtonBuilder setBackgroundColor(int color) {
        getView().setBackgroundColor(color);
        return this;
    }

    public FormButtonBuilder setOnClickListener(View.OnClickListener listener) {
        getView().setOnClickListener(listener);
        return this;
    }

    public FormButtonBuilder setMargin(int left, int top, int right, int bottom) {
        ((ViewGroup.MarginLayoutParams) getView().getLayoutParams()).setMargins(left, top, right, bottom);
        return this;
    }

    public FormButtonBuilder setMargins(int left, int top, int right, int bottom) {
        return setMargin(left, top, right, bottom);
    }
}
