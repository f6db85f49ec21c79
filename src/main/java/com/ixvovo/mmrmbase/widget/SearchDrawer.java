package com.ixvovo.mmrmbase.widget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvovo.mmrmbase.model.local.SearchItemBean;
import com.ixvovo.mmrmbase.model.local.SearchOption;
import com.ixvovo.mmrmbase.model.local.SearchStore;
import com.pelmelia.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A list's search drawer, sliding in from the end over the screen. Each search item shows its
 * options: type 1 options as check boxes (their ids go to the list under their request key, or
 * brand_ids without one), type 2 options as one choice (their key goes to their request key;
 * sub-options, such as a city's districts, show under the chosen one), except in the redeem type
 * item (3), where they are check boxes too (their keys go to the list redeem_types), and the view
 * mode item (7) as a choice that switches the list at once. The date items (8 the start, 9 the
 * end of a range) show their date, starting at their default, and a tap picks another; their days
 * go to query_start_datetime (from 00:00:00) and query_end_datetime (to 23:59:59), the keys the
 * history calls take. OK hands the chosen search parameters, as JSON, to the button listener.
 */
public class SearchDrawer {
    private final Context context;
    private final List<DrawerLayout.DrawerListener> drawerListeners = new ArrayList<>();
    private SearchDrawerButtonClickListener buttonClickListener;
    private SearchStore data;
    private DrawerLayout drawerLayout;
    private LinearLayout itemsLayout;
    /** The check boxes shown, each tagged with its option. */
    private final List<CheckBox> listOptions = new ArrayList<>();
    private final JsonObject keyOptions = new JsonObject();
    private RadioGroup viewModeGroup;
    /** The dates chosen in the date items, by item id (8 start, 9 end). */
    private final Map<Integer, Calendar> dates = new HashMap<>();
    private int viewMode;
    /** The item the drawer was last opened on by openOptionDrawer, or 0 when opened whole. */
    private int visibleOptionItemId;

    public SearchDrawer(Context context) {
        this.context = context;
    }

    public SearchDrawer addDrawerListener(DrawerLayout.DrawerListener listener) {
        drawerListeners.add(listener);
        if (drawerLayout != null) {
            drawerLayout.addDrawerListener(listener);
        }
        return this;
    }

    public SearchDrawer setDrawerButtonClickListener(SearchDrawerButtonClickListener listener) {
        this.buttonClickListener = listener;
        return this;
    }

    public SearchDrawer setData(SearchStore data) {
        this.data = data;
        return this;
    }

    /** Shows the items of the data set, in place of those shown before; returns this drawer. */
    public SearchDrawer build() {
        ensureDrawer();
        itemsLayout.removeAllViews();
        listOptions.clear();
        keyOptions.entrySet().clear();
        dates.clear();
        viewModeGroup = null;
        if (data == null) {
            return this;
        }
        for (SearchItemBean item : data.getItems()) {
            TextView title = new TextView(context);
            title.setText(item.getText().isEmpty() ? item.getTitle() : item.getTitle() + "\n" + item.getText());
            title.setTextColor(Color.DKGRAY);
            title.setPadding(0, dp(16), 0, dp(4));
            title.setOnClickListener(v -> {
                if (buttonClickListener != null) {
                    buttonClickListener.onItemClick(item);
                }
            });
            itemsLayout.addView(title);
            if (item.getItem_id() == 7) {
                addViewModeOptions(item);
            } else if (item.getItem_id() == 8 || item.getItem_id() == 9) {
                addDateChoice(item);
            } else {
                addOptions(itemsLayout, item.getOptions(), item.getSelected_options(), item.getItem_id() == 3);
            }
        }
        return this;
    }

    private void addOptions(LinearLayout parent, List<SearchOption> options, List<SearchOption> selected,
                            boolean keysListed) {
        RadioGroup group = new RadioGroup(context);
        LinearLayout subOptions = new LinearLayout(context);
        subOptions.setOrientation(LinearLayout.VERTICAL);
        for (SearchOption option : options) {
            if (option.getOption_type() == 1 || keysListed) {
                CheckBox box = new CheckBox(context);
                box.setText(option.getOption_title());
                box.setTag(option);
                box.setChecked(selected.contains(option));
                listOptions.add(box);
                parent.addView(box);
            } else {
                RadioButton button = new RadioButton(context);
                button.setText(option.getOption_title());
                button.setOnCheckedChangeListener((v, checked) -> {
                    if (checked) {
                        keyOptions.addProperty(option.getOption_request_key(), option.getOption_key());
                        for (int i = 0; i < subOptions.getChildCount(); i++) {
                            listOptions.remove(subOptions.getChildAt(i));
                        }
                        subOptions.removeAllViews();
                        for (SearchOption sub : option.getSub_options()) {
                            keyOptions.remove(sub.getOption_request_key());
                        }
                        addOptions(subOptions, option.getSub_options(), new ArrayList<>(), false);
                    }
                });
                group.addView(button);
                button.setChecked(selected.contains(option));
            }
        }
        if (group.getChildCount() > 0) {
            parent.addView(group);
            parent.addView(subOptions);
            if (group.getCheckedRadioButtonId() == View.NO_ID) {
                ((RadioButton) group.getChildAt(0)).setChecked(true);
            }
        }
    }

    private void addDateChoice(SearchItemBean item) {
        Calendar date = item.getDate().getCalendar();
        dates.put(item.getItem_id(), date);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        TextView choice = new TextView(context);
        choice.setText(format.format(date.getTime()));
        choice.setPadding(0, dp(8), 0, dp(8));
        choice.setOnClickListener(v -> new DatePickerDialog(context, (picker, year, month, day) -> {
            date.set(year, month, day);
            choice.setText(format.format(date.getTime()));
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show());
        itemsLayout.addView(choice);
    }

    /** The date under the key (query_start_datetime, query_end_datetime) of parameters OK handed on; the fallback when none. */
    public static Calendar requestDate(String paramsJson, String key, Calendar fallback) {
        JsonObject params = paramsJson == null ? new JsonObject() : JsonParser.parseString(paramsJson).getAsJsonObject();
        if (!params.has(key)) {
            return fallback;
        }
        try {
            Calendar date = Calendar.getInstance();
            date.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(params.get(key).getAsString()));
            return date;
        } catch (ParseException e) {
            return fallback;
        }
    }

    private void addViewModeOptions(SearchItemBean item) {
        viewModeGroup = new RadioGroup(context);
        viewModeGroup.setOrientation(RadioGroup.HORIZONTAL);
        for (SearchOption option : item.getOptions()) {
            RadioButton button = new RadioButton(context);
            button.setId(View.generateViewId());
            button.setTag(option.getOption_id());
            int image = context.getResources().getIdentifier(option.getImage().getNormal(), "drawable", context.getPackageName());
            button.setCompoundDrawablesWithIntrinsicBounds(image, 0, 0, 0);
            button.setChecked(option == item.getSelected_option() || option.getOption_id() == viewMode);
            button.setOnCheckedChangeListener((v, checked) -> {
                if (checked && option.getOption_id() != viewMode) {
                    viewMode = option.getOption_id();
                    if (buttonClickListener != null) {
                        buttonClickListener.onViewModeChange(viewMode);
                    }
                }
            });
            viewModeGroup.addView(button);
        }
        itemsLayout.addView(viewModeGroup);
    }

    /** Empties the drawer until data is set and built again. */
    public void clearData() {
        data = null;
        if (itemsLayout != null) {
            build();
        }
    }

    public void openDrawer() {
        ensureDrawer();
        visibleOptionItemId = 0;
        drawerLayout.setVisibility(View.VISIBLE);
        drawerLayout.openDrawer(GravityCompat.END);
    }

    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.END);
    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            close();
        }
    }

    /** Opens the drawer on the item with that id. */
    public void openOptionDrawer(int itemId) {
        openDrawer();
        visibleOptionItemId = itemId;
    }

    /** Whether the drawer was opened on one item (openOptionDrawer) rather than whole. */
    public boolean isOnlySearchOptionDrawer() {
        return visibleOptionItemId != 0;
    }

    /** The item id the drawer was opened on by openOptionDrawer, 0 when opened whole. */
    public int getVisibleSearchOptionDrawerItemId() {
        return visibleOptionItemId;
    }

    /** Marks the view mode (104 list, 102 map) chosen, without telling the listener. */
    public void setViewMode(int mode) {
        viewMode = mode;
        if (viewModeGroup != null) {
            for (int i = 0; i < viewModeGroup.getChildCount(); i++) {
                RadioButton button = (RadioButton) viewModeGroup.getChildAt(i);
                button.setChecked(Integer.valueOf(mode).equals(button.getTag()));
            }
        }
    }

    private void close() {
        drawerLayout.closeDrawer(GravityCompat.END);
    }

    private void onOkClick() {
        JsonObject params = keyOptions.deepCopy();
        params.add("brand_ids", new JsonArray());
        for (Map.Entry<Integer, Calendar> date : dates.entrySet()) {
            boolean start = date.getKey() == 8;
            Calendar day = (Calendar) date.getValue().clone();
            day.set(Calendar.HOUR_OF_DAY, start ? 0 : 23);
            day.set(Calendar.MINUTE, start ? 0 : 59);
            day.set(Calendar.SECOND, start ? 0 : 59);
            params.addProperty(start ? "query_start_datetime" : "query_end_datetime",
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(day.getTime()));
        }
        for (CheckBox box : listOptions) {
            SearchOption option = (SearchOption) box.getTag();
            String key = !option.getOption_request_key().isEmpty() ? option.getOption_request_key()
                    : option.getOption_type() == 1 ? "brand_ids" : "redeem_types";
            if (!params.has(key)) {
                params.add(key, new JsonArray());
            }
            if (box.isChecked() && option.getOption_type() == 1) {
                params.getAsJsonArray(key).add(option.getOption_id());
            } else if (box.isChecked()) {
                params.getAsJsonArray(key).add(option.getOption_key());
            }
        }
        close();
        if (buttonClickListener != null) {
            buttonClickListener.onOkClick(params.toString());
        }
    }

    private void onCancelClick() {
        close();
        if (buttonClickListener != null) {
            buttonClickListener.onCancelClick();
        }
    }

    /** The drawer lies over the screen's content, gone while closed so the screen gets its taps. */
    private void ensureDrawer() {
        if (drawerLayout != null) {
            return;
        }
        drawerLayout = new DrawerLayout(context);
        drawerLayout.addView(new View(context), new DrawerLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setPadding(dp(16), dp(16), dp(16), dp(16));
        ScrollView scroll = new ScrollView(context);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(itemsLayout);
        panel.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(R.string.search_drawer_cancel);
        cancel.setOnClickListener(v -> onCancelClick());
        Button ok = new Button(context);
        ok.setText(R.string.search_drawer_ok);
        ok.setOnClickListener(v -> onOkClick());
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(buttons);
        DrawerLayout.LayoutParams panelParams = new DrawerLayout.LayoutParams(dp(300), ViewGroup.LayoutParams.MATCH_PARENT);
        panelParams.gravity = GravityCompat.END;
        drawerLayout.addView(panel, panelParams);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setVisibility(View.GONE);
            }
        });
        for (DrawerLayout.DrawerListener listener : drawerListeners) {
            drawerLayout.addDrawerListener(listener);
        }
        drawerLayout.setVisibility(View.GONE);
        ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(drawerLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    public interface SearchDrawerButtonClickListener {
        void onItemClick(SearchItemBean bean);

        void onOkClick(String paramsJson);

        void onViewModeChange(int mode);

        void onCancelClick();
    }
}
