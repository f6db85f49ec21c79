package formitem;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import java.util.List;

import formkit.TextItem;

/**
 * A recommend row (brand or store) of the registration form: it shows the picked name, keeps the
 * picked code, and can be locked (setActive(false)) so that clicks leave it as it is. showPicker
 * lists the names to pick from.
 */
public class StringResources extends TextItem {
    private final Context context;
    private String code;
    private boolean active = true;

    public StringResources(Context context) {
        super(context);
        this.context = context;
    }

    /** Hears which name was picked: its position in the list, twice, and the row's view. */
    public interface OnPickListener {
        void onPick(int which, int id, int itemPosition, View view);
    }

    /** The row's title, e.g. "Brand". */
    public StringResources setTitle(String title) {
        super.setText(title);
        return this;
    }

    public String getTitleText() {
        return getText();
    }

    /** Shows the picked name. */
    @Override
    public TextItem setText(String name) {
        return setValue(name);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setActive(boolean active) {
        this.active = active;
        getView().setAlpha(active ? 1f : 0.5f);
    }

    public boolean isActive() {
        return active;
    }

    /** Lists titles under the title; picking one runs the listener. */
    public void showPicker(String title, String ok, String cancel, List titles, List selected, OnPickListener listener) {
        CharSequence[] names = new CharSequence[titles.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(titles.get(i));
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(names, (dialog, which) -> listener.onPick(which, which, which, getView()))
                .setNegativeButton(cancel, null)
                .show();
    }
}
