package com.ixvovo.mmrmbase;

import com.pelmelia.app.R;

/** The base module's strings under the names its screens use. */
public final class BaseStringRes {
    public static final int shareChooserTitle = R.string.share_chooser_title;

    private BaseStringRes() {
    }
}
