package com.ixvovo.mmrmtappay.helper;

import android.text.Editable;
import android.text.TextWatcher;

import formkit.EditTextItem;

/** Shows a card's expiry date as typed in the form MM/YY. */
public class DateTextWatcher implements TextWatcher {
    private final EditTextItem item;

    public DateTextWatcher(EditTextItem item) {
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
        String digits = s.toString().replaceAll("\\D", "");
        String formatted = digits.length() > 2 ? digits.substring(0, 2) + "/" + digits.substring(2) : digits;
        if (!formatted.equals(s.toString())) {
            item.getEditText().removeTextChangedListener(this);
            s.replace(0, s.length(), formatted);
            item.getEditText().addTextChangedListener(this);
        }
    }
}
