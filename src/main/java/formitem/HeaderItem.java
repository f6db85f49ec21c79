package formitem;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.pelmelia.app.R;

import form.BaseFormItem;

/** A form item of one line of header text. The setters return this so calls can be chained. */
public class HeaderItem extends BaseFormItem {

    public HeaderItem(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.formview_item_header;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    @Override
    public TextView getView() {
        return (TextView) super.getView();
    }

    public HeaderItem setPadding(int left, int top, int right, int bottom) {
        getView().setPadding(left, top, right, bottom);
        return this;
    }

    public HeaderItem setText(String text) {
        getView().setText(text);
        return this;
    }

    public HeaderItem setTextColor(int color) {
        getView().setTextColor(color);
        return this;
    }

    /** The size of this dimension resource. */
    public HeaderItem setTextSize(int dimenResId) {
        getView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getView().getResources().getDimension(dimenResId));
        return this;
    }
}
