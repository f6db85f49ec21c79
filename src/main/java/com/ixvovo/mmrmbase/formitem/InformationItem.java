package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixvovo.mmrmbase.model.local.InformationModel;
import com.pelmelia.app.R;

import java.util.List;

import form.BaseFormItem;

/**
 * One information item: a top line and a bottom line, each a prefix, a title and a suffix. An
 * empty part is hidden.
 */
public class InformationItem extends BaseFormItem {
    private final Context context;
    private final TextView topPrefix;
    private final TextView topTitle;
    private final TextView topSuffix;
    private final TextView bottomPrefix;
    private final TextView bottomTitle;
    private final TextView bottomSuffix;

    public InformationItem(Context context) {
        super(context);
        this.context = context;
        topPrefix = getView().findViewById(R.id.info_top_prefix);
        topTitle = getView().findViewById(R.id.info_top_title);
        topSuffix = getView().findViewById(R.id.info_top_suffix);
        bottomPrefix = getView().findViewById(R.id.info_bottom_prefix);
        bottomTitle = getView().findViewById(R.id.info_bottom_title);
        bottomSuffix = getView().findViewById(R.id.info_bottom_suffix);
    }

    @Override
    public int getLayoutId() {
        return R.layout.formview_item_information_item;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    /**
     * Shows the model's lines. A title, prefix or suffix may name a string resource, which is
     * shown in its place.
     */
    public InformationItem setData(InformationModel model) {
        setText(topPrefix, resolve(model.getTop().getPrefix()));
        setText(topTitle, resolve(model.getTop().getTitle()));
        setText(topSuffix, resolve(model.getTop().getSuffix()));
        setText(bottomPrefix, resolve(model.getBottom().getPrefix()));
        setText(bottomTitle, resolve(model.getBottom().getTitle()));
        setText(bottomSuffix, resolve(model.getBottom().getSuffix()));
        return this;
    }

    private String resolve(String text) {
        // Only a resource-like name is looked up: getIdentifier reads a number such as "200" as an id.
        int id = TextUtils.isEmpty(text) || !text.matches("[A-Za-z][A-Za-z0-9_]*") ? 0
                : context.getResources().getIdentifier(text, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : text;
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setTopTitleText(String text) {
        setText(topTitle, text);
    }

    public void setTopTitleText(int resId) {
        setText(topTitle, context.getString(resId));
    }

    public void setBottomTitleText(String text) {
        setText(bottomTitle, text);
    }

    public void setBottomTitleText(int resId) {
        setText(bottomTitle, context.getString(resId));
    }

    /** Sets the top title's text size from a dimension resource. */
    public void setTopTitleTextSize(int dimenResId) {
        topTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(dimenResId));
    }

    /** Sets the bottom title's text size from a dimension resource. */
    public void setBottomTitleTextSize(int dimenResId) {
        bottomTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(dimenResId));
    }

    public void setTopTitleTextColor(int color) {
        topTitle.setTextColor(color);
    }

    public void setTopPrefixTextColor(int color) {
        topPrefix.setTextColor(color);
    }

    public void setTopSuffixTextColor(int color) {
        topSuffix.setTextColor(color);
    }

    public void setBottomTitleTextColor(int color) {
        bottomTitle.setTextColor(color);
    }

    public void setBottomPrefixTextColor(int color) {
        bottomPrefix.setTextColor(color);
    }

    public void setBottomSuffixTextColor(int color) {
        bottomSuffix.setTextColor(color);
    }

    /** Shows or hides the "more" indicator after the top title. */
    public void setTopIndicatorVisibility(boolean visible) {
        topTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, visible ? R.drawable.btn_listcore_indicatorright_std_n : 0, 0);
    }

    /**
     * Writes a loaded title source value into every line, of item i for model i, whose
     * title_source is that source.
     */
    public static void applyTitleSource(List<InformationModel> data, List<InformationItem> items, String titleSource, String value) {
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(data.get(i).getTop().getTitle_source(), titleSource)) {
                items.get(i).setTopTitleText(value);
            }
            if (TextUtils.equals(data.get(i).getBottom().getTitle_source(), titleSource)) {
                items.get(i).setBottomTitleText(value);
            }
        }
    }
}
