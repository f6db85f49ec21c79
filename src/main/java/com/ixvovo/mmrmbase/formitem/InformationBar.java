/*
 * Lays out a row of InformationItems built from a list of InformationModel. The setters only store
 * the colors, the indicator flag and the data, and build() applies them while it rebuilds the row,
 * so build() must come after them. The click listener is read at tap time instead. After build(),
 * setTitleSourceData passes the stored models and the built items to
 * InformationItem.applyTitleSource, which pairs them by index.
 */
package com.ixvovo.mmrmbase.formitem;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvovo.mmrmbase.model.local.InformationModel;
import com.pelmelia.app.R;

import java.util.ArrayList;
import java.util.List;

import form.BaseFormItem;

/**
 * A row of information items of equal width, one per model of setData, built by build(). A login
 * cover can lie over the row; tapping it calls the cover listener.
 */
public class InformationBar extends BaseFormItem {
    private final Context context;
    private final LinearLayout itemContainer;
    private final TextView loginCover;
    private final List<InformationItem> items = new ArrayList<>();
    /**
     * Starts empty, so build() before setData gives an empty row.
     */
    private List<InformationModel> data = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    /**
     * The six colors default to the information_text color in the constructor and reach the items
     * only on the next build().
     */
    private int topTitleColor;
    private int topPrefixColor;
    private int topSuffixColor;
    private int bottomTitleColor;
    private int bottomPrefixColor;
    private int bottomSuffixColor;
    /**
     * Defaults to false, so no item shows the indicator until it is turned on.
     */
    private boolean topIndicatorVisible;

    public interface OnItemClickListener {
        void onItemClick(InformationModel model);
    }

    public interface OnLoginCoverClickListener {
        void onClick();
    }

    public InformationBar(Context context) {
        super(context);
        this.context = context;
        itemContainer = getView().findViewById(R.id.information_bar_items);
        loginCover = getView().findViewById(R.id.information_bar_login_cover);
        int color = ContextCompat.getColor(context, R.color.information_text);
        topTitleColor = topPrefixColor = topSuffixColor = color;
        bottomTitleColor = bottomPrefixColor = bottomSuffixColor = color;
    }

    @Override
    public int getLayoutId() {
        return R.layout.formview_item_information_bar;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public InformationBar setBackgroundColor(int color) {
        getView().setBackgroundColor(color);
        return this;
    }

    public InformationBar setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    /**
     * Like the other item setters, this only stores the value; call build() afterwards to apply
     * it.
     */
    public InformationBar setItemTopTitleColor(int color) {
        topTitleColor = color;
        return this;
    }

    public InformationBar setItemTopPrefixColor(int color) {
        topPrefixColor = color;
        return this;
    }

    public InformationBar setItemTopSuffixColor(int color) {
        topSuffixColor = color;
        return this;
    }

    public InformationBar setItemBottomTitleColor(int color) {
        bottomTitleColor = color;
        return this;
    }

    public InformationBar setItemBottomPrefixColor(int color) {
        bottomPrefixColor = color;
        return this;
    }

    public InformationBar setItemBottomSuffixColor(int color) {
        bottomSuffixColor = color;
        return this;
    }

    public InformationBar setNeedLoginTextColor(int color) {
        loginCover.setTextColor(color);
        return this;
    }

    /** Lets the items whose top line asks for it (indicator_visible) show a "more" indicator. */
    public InformationBar setItemTopIndicatorVisibility(boolean visible) {
        topIndicatorVisible = visible;
        return this;
    }

    public InformationBar setPadding(int left, int top, int right, int bottom) {
        getView().setPadding(left, top, right, bottom);
        return this;
    }

    /**
     * The list is stored as it is given; it must stay unchanged after build(), because
     * setTitleSourceData reads model i for item i and a shorter list would throw.
     */
    public InformationBar setData(List<InformationModel> data) {
        this.data = data;
        return this;
    }

    public InformationBar setLoginCoverClickListener(OnLoginCoverClickListener listener) {
        // The listener must not be null, because the lambda calls it without a check.
        loginCover.setOnClickListener(view -> listener.onClick());
        return this;
    }

    /**
     * Replaces the row with one item per model, in the data's order.
     */
    public InformationBar build() {
        // Clearing both the views and the item list lets build() run again without adding
        // duplicate items.
        itemContainer.removeAllViews();
        items.clear();
        for (InformationModel model : data) {
            InformationItem item = new InformationItem(context).setData(model);
            item.setTopTitleTextColor(topTitleColor);
            item.setTopPrefixTextColor(topPrefixColor);
            item.setTopSuffixTextColor(topSuffixColor);
            item.setBottomTitleTextColor(bottomTitleColor);
            item.setBottomPrefixTextColor(bottomPrefixColor);
            item.setBottomSuffixTextColor(bottomSuffixColor);
            // The indicator needs both switches: with the bar's flag on and the model's
            // indicator_visible off, the item shows none.
            item.setTopIndicatorVisibility(topIndicatorVisible && model.getTop().isIndicator_visible());
            // The field is read at tap time, so a listener set after build() still applies.
            item.getView().setOnClickListener(view -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(model);
                }
            });
            // Width 0 with weight 1 gives every item an equal share: three items in a 900-pixel
            // row get 300 pixels each.
            itemContainer.addView(item.getView(), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            items.add(item);
        }
        return this;
    }

    /**
     * Valid only after build(), for an index from 0 to the number of models minus one; any other
     * index throws.
     */
    public InformationItem getInformationItem(int index) {
        return items.get(index);
    }

    public void setLoginCoverVisibility(boolean visible) {
        loginCover.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Writes a loaded title source value into every line whose title_source is that source.
     */
    public void setTitleSourceData(String titleSource, String value) {
        // Example: if model 0's top line has the title source A, a call with A and "120" sets item
        // 0's top title to "120". An empty value hides that title.
        InformationItem.applyTitleSource(data, items, titleSource, value);
    }
}
