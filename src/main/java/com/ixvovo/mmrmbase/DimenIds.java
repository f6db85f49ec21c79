package com.ixvovo.mmrmbase;

import com.pelmelia.app.R;

/** The dimensions of the base module's forms under the names its code uses. */
public final class DimenIds {
    public static final int form_item_padding = R.dimen.form_item_padding;
    public static final int form_text_size = R.dimen.form_text_size;
    public static final int form_sub_text_size = R.dimen.form_sub_text_size;
    public static final int form_indicator_size = R.dimen.form_indicator_size;
    public static final int item_gap = R.dimen.form_item_gap;
    public static final int item_gap_doulble = R.dimen.form_item_gap_double;

    private DimenIds() {
    }
}
