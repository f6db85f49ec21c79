package picker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import pickerlistener.PickerSelectListener;

/**
 * A one-column picker shown as a dialog with a title and a list of options. Choosing a row tells
 * the select listener its index and closes the picker; the dismiss listener hears every close.
 */
public class PickerView {
    private final Context context;
    private final String title;
    private final PickerSelectListener selectListener;
    private List<?> options = new ArrayList<>();
    private OnDismissListener dismissListener;
    private AlertDialog dialog;

    public PickerView(Context context, String title, PickerSelectListener selectListener) {
        this.context = context;
        this.title = title;
        this.selectListener = selectListener;
    }

    /** The options shown, each by its toString. */
    public void setPicker(List<?> options) {
        this.options = options;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void show() {
        CharSequence[] items = new CharSequence[options.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(options.get(i));
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, (d, which) -> selectListener.onOptionsSelect(which, 0, 0, (View) null))
                .create();
        dialog.setOnDismissListener(d -> {
            if (dismissListener != null) {
                dismissListener.onDismiss(this);
            }
        });
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public interface OnDismissListener {
        void onDismiss(Object picker);
    }
}
