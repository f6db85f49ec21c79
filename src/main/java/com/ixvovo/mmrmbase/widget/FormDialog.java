package com.ixvovo.mmrmbase.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ixvovo.wmaformview.FormView;
import com.pelmelia.app.R;

/**
 * A dialog with a title, a form of options (recyclerView: a FormView given a FormAdapter) and a
 * cancel button; getBinding() hands out its views.
 */
public class FormDialog extends Dialog {
    private final Binding binding;

    public FormDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_form);
        binding = new Binding(this);
    }

    public Binding getBinding() {
        return binding;
    }

    /** The dialog's views, like a view binding of dialog_form. */
    public static class Binding {
        public final TextView titleText;
        public final FormView recyclerView;
        public final TextView cancelButton;

        Binding(Dialog dialog) {
            titleText = dialog.findViewById(R.id.form_dialog_title);
            recyclerView = dialog.findViewById(R.id.form_dialog_list);
            cancelButton = dialog.findViewById(R.id.form_dialog_cancel);
        }
    }
}
