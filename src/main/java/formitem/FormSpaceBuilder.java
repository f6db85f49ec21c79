package formitem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelmelia.app.R;

import form.BaseFormItem;

/**
 * A blank form item that puts space of a given height (pixels) between the items around it. The
 * setters return this so calls can be chained.
 */
public class FormSpaceBuilder extends BaseFormItem {
    private int separateLineColor;
    private boolean showSeparateLine;

    public FormSpaceBuilder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.formview_item_space;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public FormSpaceBuilder setHeight(int height) {
        View view = getView();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
        return this;
    }

    /** The space's height in pixels, like setHeight. */
    public FormSpaceBuilder space(int height) {
        return setHeight(height);
    }

    public FormSpaceBuilder setBackgroundColor(int color) {
        getView().setBackgroundColor(color);
        return this;
    }

    /** With the line shown, the space is a one-pixel line in this colour. */
    public FormSpaceBuilder setSeparateLineColor(int color) {
        separateLineColor = color;
        if (showSeparateLine) {
            setBackgroundColor(color);
        }
        return this;
    }

    public FormSpaceBuilder setShowSeparateLine(boolean show) {
        showSeparateLine = show;
        if (show) {
            setHeight(1);
            setBackgroundColor(separateLineColor);
        }
        return this;
    }

    public FormSpaceBuilder setLineColor(int color) {
        return setSeparateLineColor(color);
    }

    public FormSpaceBuilder setLineVisible(boolean visible) {
        return setShowSeparateLine(visible);
    }

    public FormSpaceBuilder setLineMargin(int left, int top, int right, int bottom) {
        return setMargin(left, top, right, bottom);
    }

    public FormSpaceBuilder setMargin(int left, int top, int right, int bottom) {
        ((ViewGroup.MarginLayoutParams) getView().getLayoutParams()).setMargins(left, top, right, bottom);
        return this;
    }

    /** A blank space as tall as its top and bottom padding. */
    public FormSpaceBuilder setPadding(int left, int top, int right, int bottom) {
        getView().setPadding(left, top, right, bottom);
        return setHeight(top + bottom);
    }
}
