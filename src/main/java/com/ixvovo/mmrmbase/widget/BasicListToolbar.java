/*
 * Builds a list's header bar in code: a badge on the left that takes all spare width, and a
 * right-hand group holding the filter button and then a container of view-switch buttons. Filter
 * and switch clicks both go to one listener, which is read when the click happens.
 * setSwitchButtonGroupType clears and refills the switch container, and each switch carries its
 * mode as a tag so setSwitchButtonSelected can mark the matching one.
 */
package com.ixvovo.mmrmbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmelia.app.R;

/**
 * The bar over a list: a badge with the number of items on the left, and on the right (mRightItems)
 * a filter button and, for switch group type 201, the list (104) and map (102) view switches, for
 * 202 the card (103) and list (104) ones.
 * Subclasses add their own right items in initView.
 */
public class BasicListToolbar extends LinearLayout {
    protected LinearLayout mRightItems;
    /** The filter button, for subclasses that style it. */
    protected TextView mFilterText;
    private TextView badgeText;
    private TextView filterButton;
    private LinearLayout switchButtons;
    private BasicListToolbarButtonClickListener clickListener;

    public BasicListToolbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Runs inside the constructor, so an override runs before the subclass's own field
        // initializers; an override must call super first for mRightItems to exist.
        initView(context, attributeSet, 0);
    }

    protected void initView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.list_toolbar_padding);
        setPadding(padding, 0, padding, 0);
        badgeText = new TextView(context);
        // Zero width with weight 1 gives the badge whatever width the right items leave, which
        // pushes them to the right edge.
        addView(badgeText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mRightItems = new LinearLayout(context);
        mRightItems.setGravity(Gravity.CENTER_VERTICAL);
        addView(mRightItems, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        filterButton = new TextView(context);
        filterButton.setPadding(padding, 0, padding, 0);
        // The listener is looked up at click time, so setClickListener may be called after
        // construction.
        filterButton.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onFilterButtonClick();
            }
        });
        mRightItems.addView(filterButton);
        mFilterText = filterButton;
        switchButtons = new LinearLayout(context);
        // Added after the filter button, so the switches sit to its right.
        mRightItems.addView(switchButtons);
    }

    public void setBadgeText(String text) {
        badgeText.setText(getResources().getString(R.string.list_toolbar_badge, text));
    }

    public void setBadgeTextVisibility(boolean visible) {
        // INVISIBLE rather than GONE keeps the badge's weighted space, so the right items stay at
        // the right edge.
        badgeText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setFilterTextButtonVisibility(boolean visible) {
        filterButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setFilterTextTitle(int stringResId) {
        filterButton.setText(stringResId);
    }

    public void setFilterTextTitle(String title) {
        filterButton.setText(title);
    }

    /** 201: the list and map switches. */
    public void setSwitchButtonGroupType(int type) {
        // Clearing first keeps a repeated call from doubling the buttons; any type but 201 or 202
        // leaves no switches.
        switchButtons.removeAllViews();
        if (type == 201) {
            addSwitchButton(104, R.drawable.ic_list_switch, R.string.list_toolbar_list);
            addSwitchButton(102, R.drawable.ic_map_switch, R.string.list_toolbar_map);
        } else if (type == 202) {
            addSwitchButton(103, R.drawable.ic_card_switch, R.string.list_toolbar_card);
            addSwitchButton(104, R.drawable.ic_list_switch, R.string.list_toolbar_list);
        }
    }

    private void addSwitchButton(int mode, int drawableResId, int descriptionResId) {
        ImageView button = new ImageView(getContext());
        int size = getResources().getDimensionPixelSize(R.dimen.list_toolbar_switch_size);
        button.setImageResource(drawableResId);
        button.setContentDescription(getResources().getString(descriptionResId));
        // setSwitchButtonSelected matches on this tag.
        button.setTag(mode);
        button.setOnClickListener(v -> {
            // The tapped button is marked selected before the listener hears of it.
            setSwitchButtonSelected(mode);
            if (clickListener != null) {
                clickListener.onSwitchButtonClick(mode);
            }
        });
        switchButtons.addView(button, new LayoutParams(size, size));
    }

    public void setSwitchButtonSelected(int mode) {
        for (int i = 0; i < switchButtons.getChildCount(); i++) {
            View button = switchButtons.getChildAt(i);
            // Compares the boxed mode with each tag; under type 201, passing 102 selects the map
            // button and deselects the list one, while a mode with no button deselects every
            // switch.
            button.setSelected(Integer.valueOf(mode).equals(button.getTag()));
        }
    }

    public void setClickListener(BasicListToolbarButtonClickListener listener) {
        this.clickListener = listener;
    }

    public interface BasicListToolbarButtonClickListener {
        void onFilterButtonClick();

        void onSwitchButtonClick(int mode);
    }
}
