package com.ixvovo.mmrmtappay.helper;

import formkit.EditTextItem;

/** Shows a card's expiry date as typed in the form MM/YY. */
public class DateTextWatcher extends CardTextWatcher {

    public DateTextWatcher(EditTextItem item) {
        super(item);
    }

    @Override
    protected String format(String digits) {
        return digits.length() > 2 ? digits.substring(0, 2) + "/" + digits.substring(2) : digits;
    }
}
