/*
 * Collects key-value pairs and styling, then build empties the item's LinearLayout and adds one
 * row per pair: a key, separator and value TextView. Colours, sizes and the separator reach only
 * rows made by a later build. Key width and single-line settings also update rows already built.
 * The pair list is never cleared, so each build lays out every pair added so far.
 */
package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.pelmelia.app.R;

import java.util.ArrayList;
import java.util.List;

import form.BaseFormItem;

/**
 * A form item of key and value rows ("key: value"). The setters return the item so a form can set
 * it up in one chain; build fills the rows.
 */
public class KeyValueView extends BaseFormItem {
    private final Context context;
    private final List<KeyValueBean> data = new ArrayList<>();
    /**
     * The key TextViews of the current rows, refilled by build, so a later key width can reach
     * rows already built.
     */
    private final List<TextView> keyViews = new ArrayList<>();
    private int keyTextColor = Color.DKGRAY;
    private int valueTextColor = Color.DKGRAY;
    private int separatorTextColor = Color.DKGRAY;
    /**
     * Dimension resource ids; 0 (the default) leaves the TextView's own text size, as createText
     * checks.
     */
    private int keyTextSizeRes;
    private int valueTextSizeRes;
    private int separatorTextSizeRes;
    private String separator = "";
    /**
     * Width in ems for every key; 0 leaves keys at their natural width.
     */
    private int keyTextLength;
    private boolean itemSingleLine;

    public KeyValueView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.formview_item_key_value;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public KeyValueView addKeyValueData(KeyValueBean bean) {
        data.add(bean);
        return this;
    }

    public KeyValueView addKeyValueDataList(List<KeyValueBean> beans) {
        data.addAll(beans);
        return this;
    }

    public KeyValueView setKeyTextColor(int color) {
        keyTextColor = color;
        return this;
    }

    public KeyValueView setKeyTextSize(int dimenRes) {
        keyTextSizeRes = dimenRes;
        return this;
    }

    public KeyValueView setValueTextColor(int color) {
        valueTextColor = color;
        return this;
    }

    public KeyValueView setValueTextSize(int dimenRes) {
        valueTextSizeRes = dimenRes;
        return this;
    }

    public KeyValueView setSeparator(int stringRes) {
        // Resolved at once; until this is set the separator TextView is still added, with empty
        // text.
        separator = context.getString(stringRes);
        return this;
    }

    public KeyValueView setSeparatorTextColor(int color) {
        separatorTextColor = color;
        return this;
    }

    public KeyValueView setSeparatorTextSize(int dimenRes) {
        separatorTextSizeRes = dimenRes;
        return this;
    }

    /** Key, value and separator in one colour. */
    public KeyValueView setKeyValueTextColor(int color) {
        return setKeyTextColor(color).setValueTextColor(color).setSeparatorTextColor(color);
    }

    /** Key, value and separator in one size. */
    public KeyValueView setKeyValueTextSize(int dimenRes) {
        return setKeyTextSize(dimenRes).setValueTextSize(dimenRes).setSeparatorTextSize(dimenRes);
    }

    /** Gives every key the width of length characters, so the values line up. */
    public KeyValueView setKeyTextWidthByTextLength(int length) {
        keyTextLength = length;
        for (TextView keyView : keyViews) {
            keyView.setEms(length);
        }
        return this;
    }

    /** Keeps every text of the rows on one line (cut with an ellipsis), the rows built so far and later ones. */
    public KeyValueView setIsItemSingleLine(boolean singleLine) {
        itemSingleLine = singleLine;
        // Casts the item's view and each child to LinearLayout, and each row child to TextView,
        // which holds for the rows build makes.
        LinearLayout rows = (LinearLayout) getView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) rows.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                ((TextView) row.getChildAt(j)).setSingleLine(singleLine);
            }
        }
        return this;
    }

    /** Fills the item's view with one row per pair. */
    public KeyValueView build() {
        LinearLayout rows = (LinearLayout) getView();
        // Without removing the old rows, a second build would stack a second copy of every row
        // below the first.
        rows.removeAllViews();
        keyViews.clear();
        for (KeyValueBean bean : data) {
            LinearLayout row = new LinearLayout(context);
            TextView keyView = createText(bean.getKey(), keyTextColor, keyTextSizeRes);
            if (keyTextLength > 0) {
                keyView.setEms(keyTextLength);
            }
            // Collected here so a key width set after build can still be applied.
            keyViews.add(keyView);
            row.addView(keyView);
            row.addView(createText(separator, separatorTextColor, separatorTextSizeRes));
            row.addView(createText(bean.getValue(), valueTextColor, valueTextSizeRes));
            rows.addView(row);
        }
        return this;
    }

    private TextView createText(String text, int color, int sizeRes) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setSingleLine(itemSingleLine);
        // A sizeRes of 0 means no size was set, so the size is left alone rather than resolving
        // resource id 0.
        if (sizeRes != 0) {
            // getDimension already returns pixels, so the size is set in PX units to avoid scaling
            // it a second time; a 14sp dimension read as 28 px stays 28 px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(sizeRes));
        }
        return textView;
    }
}
