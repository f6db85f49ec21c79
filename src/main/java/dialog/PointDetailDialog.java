/*
 * Wraps a Dialog built from dialog_point_detail. The setters fill its views and return this, so a
 * caller chains them and then calls show. setMeta puts the key and value rows into the dialog's
 * FormView through a FormAdapter that holds the one KeyValueView.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.wmaformview.FormView;
import com.pelmelia.app.R;

import java.util.List;

import form.FormAdapter;

/**
 * The dialog of one point record: its title, the amount text and the record's details as key and
 * value rows, with a close button.
 */
public class PointDetailDialog {
    private final Dialog dialog;
    private final KeyValueView detailView;

    public PointDetailDialog(Context context) {
        dialog = new Dialog(context);
        // Must come before any findViewById call, since those look up views in this content.
        dialog.setContentView(R.layout.dialog_point_detail);
        detailView = new KeyValueView(context);
        dialog.findViewById(R.id.dialog_close).setOnClickListener(view -> dialog.dismiss());
    }

    public PointDetailDialog setTitle(String title) {
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        return this;
    }

    public PointDetailDialog setContent(String content) {
        ((TextView) dialog.findViewById(R.id.dialog_content)).setText(content);
        return this;
    }

    public PointDetailDialog setMeta(List<KeyValueBean> meta) {
        // The rows use the colon string as the separator between key and value.
        detailView.addKeyValueDataList(meta).setSeparator(R.string.g_colon).build();
        // Each call builds a new adapter around the same KeyValueView.
        FormAdapter adapter = new FormAdapter();
        adapter.addItem(detailView);
        ((FormView) dialog.findViewById(R.id.dialog_detail)).setAdapter(adapter);
        return this;
    }

    public KeyValueView getDetailView() {
        return detailView;
    }

    public void show() {
        dialog.show();
    }

    public Dialog getDialog() {
        return dialog;
    }
}
