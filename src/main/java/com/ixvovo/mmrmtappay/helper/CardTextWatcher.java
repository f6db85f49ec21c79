/*
 * Reformats an edit field's text after every change: it keeps only the digits and passes them to
 * format. Subclasses change the layout by overriding format alone.
 */
package com.ixvovo.mmrmtappay.helper;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import formkit.EditTextItem;

/** Shows a card number as typed in groups of four digits ("4242 4242 4242 4242"). */
public class CardTextWatcher implements TextWatcher {
    private final EditTextItem item;

    public CardTextWatcher(EditTextItem item) {
        this.item = item;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Non-digits are stripped first, so any spaces already inserted are dropped and the digits
        // regrouped. For example, "4242 42424" becomes "4242 4242 4".
        String formatted = format(s.toString().replaceAll("\\D", ""));
        // Replacing only when the text differs ends the cycle. The watcher is unhooked during the
        // replace so that its own edit does not trigger it again.
        if (!formatted.equals(s.toString())) {
            item.getEditText().removeTextChangedListener(this);
            // The field's number filter would strip the separators again: lifted for the replace.
            InputFilter[] filters = s.getFilters();
            s.setFilters(new InputFilter[0]);
            s.replace(0, s.length(), formatted);
            s.setFilters(filters);
            item.getEditText().addTextChangedListener(this);
        }
    }

    /** The typed digits as shown. */
    protected String format(String digits) {
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before indexes 4, 8, 12 and so on, never at the start or the end.
            if (i > 0 && i % 4 == 0) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        return formatted.toString();
    }
}
