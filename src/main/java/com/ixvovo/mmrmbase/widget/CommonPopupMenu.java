/*
 * Turns a list of buttons into a list-style AlertDialog. The setters return this so calls can be
 * chained. build() reads the current buttons into titles and creates the dialog, and show()
 * displays it, so build() must run before show(). A listener set after build() still gets clicks,
 * because the click lambda reads the field when clicked; buttons set after build() are not shown
 * until build() runs again.
 */
package com.ixvovo.mmrmbase.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.ixvovo.mmrmbase.model.local.CommonSettingButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A pop-up menu of buttons, each shown by its text; a tap tells the listener the button's position
 * and closes the menu.
 */
public class CommonPopupMenu {
    private final Activity activity;
    private List<CommonSettingButton> buttons = new ArrayList<>();
    private OnPopMenuClickListener listener;
    private AlertDialog dialog;

    public CommonPopupMenu(Activity activity) {
        this.activity = activity;
    }

    /** A menu over the given screen (an Activity). */
    public CommonPopupMenu(Context context) {
        // The cast throws ClassCastException unless the context is an Activity.
        this((Activity) context);
    }

    public CommonPopupMenu setCommonSettingButtonList(List<CommonSettingButton> buttons) {
        // Stores the list itself, so changes made to it before build() still show.
        this.buttons = buttons;
        return this;
    }

    public CommonPopupMenu setItems(List<? extends CommonSettingButton> buttons) {
        // Copies into a new ArrayList so that a list of a subtype fits the
        // List<CommonSettingButton> field.
        return setCommonSettingButtonList(new ArrayList<>(buttons));
    }

    public CommonPopupMenu setOnPopMenuClickListener(OnPopMenuClickListener listener) {
        this.listener = listener;
        return this;
    }

    public CommonPopupMenu build() {
        // Titles keep list order, so click position i means buttons.get(i); an empty list gives a
        // dialog with no items.
        CharSequence[] titles = new CharSequence[buttons.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = buttons.get(i).getTitle();
        }
        dialog = new AlertDialog.Builder(activity).setItems(titles, (d, position) -> {
            if (listener != null) {
                listener.onPopMenuClick(position);
            }
        }).create();
        return this;
    }

    public void show() {
        // Before build() the dialog is null, so this throws NullPointerException.
        dialog.show();
    }

    public interface OnPopMenuClickListener {
        void onPopMenuClick(int position);
    }
}
