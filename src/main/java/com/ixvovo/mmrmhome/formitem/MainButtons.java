/*
 * A form item that draws the home's main buttons from a list of ButtonBean. Each inflated
 * icon-and-title view reports taps to the single OnButtonClickListener. The chained setters only
 * store settings, except setBackgroundColor, which applies at once. build() must therefore run
 * after the other setters for the title colour, multi-row flag and per-row count to take effect.
 * Each build clears the root LinearLayout and refills it.
 */
package com.ixvovo.mmrmhome.formitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvovo.mmrmbase.model.local.ButtonBean;
import com.pelmelia.app.R;

import java.util.List;

import form.BaseFormItem;

/**
 * The home's main buttons, each an icon over a title. build() lays them out in one row, or, when
 * multi-row, in rows of itemNumberPerRow buttons of equal width.
 */
public class MainButtons extends BaseFormItem {
    private final Context context;
    private final List<ButtonBean> buttons;
    private OnButtonClickListener clickListener;
    private int titleColor;
    private boolean isMultiRow;
    /**
     * The per-row count used in multi-row mode unless setItemNumberPerRow changes it.
     */
    private int itemNumberPerRow = 4;

    public interface OnButtonClickListener {
        void onButtonClick(ButtonBean bean);
    }

    public MainButtons(Context context, List<ButtonBean> buttons) {
        super(context);
        this.context = context;
        this.buttons = buttons;
        // The default title colour comes from resources; setTitleColor overrides it for the
        // buttons the next build creates.
        titleColor = ContextCompat.getColor(context, R.color.main_button_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.formview_item_main_buttons;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    public MainButtons setClickListener(OnButtonClickListener listener) {
        clickListener = listener;
        return this;
    }

    public MainButtons setBackgroundColor(int color) {
        // Applied straight to the root view rather than stored; a later build keeps it because
        // removeAllViews removes only the children.
        getView().setBackgroundColor(color);
        return this;
    }

    public MainButtons setTitleColor(int color) {
        titleColor = color;
        return this;
    }

    public MainButtons setIsMultiRow(boolean isMultiRow) {
        this.isMultiRow = isMultiRow;
        return this;
    }

    public MainButtons setItemNumberPerRow(int itemNumberPerRow) {
        this.itemNumberPerRow = itemNumberPerRow;
        return this;
    }

    /**
     * A last row that is not full keeps the column width of the rows above it.
     */
    public MainButtons build() {
        LinearLayout rows = (LinearLayout) getView();
        rows.removeAllViews();
        // In single-row mode perRow equals the button count, so every button shares one row.
        // Math.max(1, …) keeps the modulo below from dividing by zero when the list is empty or
        // the per-row count is 0 or negative. Example: 6 buttons with 4 per row give rows of 4 and
        // 2.
        int perRow = isMultiRow ? Math.max(1, itemNumberPerRow) : Math.max(1, buttons.size());
        LinearLayout row = null;
        for (int i = 0; i < buttons.size(); i++) {
            // Index 0 always opens a row, so row is non-null before the first addView.
            if (i % perRow == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                // Every row, including a short last one, gets perRow as its weight sum.
                row.setWeightSum(perRow);
                rows.addView(row);
            }
            row.addView(createButton(buttons.get(i)));
        }
        return this;
    }

    private View createButton(ButtonBean bean) {
        // Inflating against a throwaway LinearLayout with attach false gives the view LinearLayout
        // layout params from its XML without adding it to that parent.
        View view = LayoutInflater.from(context).inflate(R.layout.main_buttons_item, new LinearLayout(context), false);
        ((ImageView) view.findViewById(R.id.main_button_icon)).setImageResource(bean.getImage().getNormalResId(context));
        TextView title = view.findViewById(R.id.main_button_title);
        title.setText(bean.getTitle(context));
        title.setTextColor(titleColor);
        view.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onButtonClick(bean);
            }
        });
        return view;
    }
}
