package picker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import pickerlistener.PickerSelectListener;

/**
 * A one-column (or linked two-column) picker shown as a dialog with a title and a list of options.
 * Choosing a row tells the select listener its index and closes the picker; the dismiss listener
 * hears every close.
 */
public class PickerView {
    private final Context context;
    private final String title;
    private final PickerSelectListener selectListener;
    private List<?> options = new ArrayList<>();
    /** For a linked picker, each shown row's first and second column index; null for one column. */
    private List<int[]> linkedRows;
    private int selectOption = -1;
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
        linkedRows = null;
    }

    /**
     * A linked picker: each option with each of its sub options, shown as one row per pair
     * ("option - sub option"); choosing a row tells the listener both indexes.
     */
    public void setPicker(List<?> options, List<? extends List<?>> subOptions) {
        List<String> rows = new ArrayList<>();
        linkedRows = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            for (int j = 0; j < subOptions.get(i).size(); j++) {
                rows.add(options.get(i) + " - " + subOptions.get(i).get(j));
                linkedRows.add(new int[]{i, j});
            }
        }
        this.options = rows;
    }

    /** Marks the (first column's) option shown as chosen when the picker opens. */
    public void setSelectOption(int option1) {
        selectOption = option1;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void show() {
        CharSequence[] items = new CharSequence[options.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(options.get(i));
        }
        int checked = selectOption;
        for (int i = 0; linkedRows != null && i < linkedRows.size(); i++) {
            if (linkedRows.get(i)[0] == selectOption) {
                checked = i;
                break;
            }
        }
        android.content.DialogInterface.OnClickListener onClick = (d, which) -> {
            int[] row = linkedRows != null ? linkedRows.get(which) : new int[]{which, 0};
            selectListener.onOptionsSelect(row[0], row[1], 0, (View) null);
            d.dismiss();
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
        dialog = (checked >= 0 ? builder.setSingleChoiceItems(items, checked, onClick) : builder.setItems(items, onClick))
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
