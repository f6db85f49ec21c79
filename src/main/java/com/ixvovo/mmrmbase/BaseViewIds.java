package com.ixvovo.mmrmbase;

import com.pelmelia.app.R;

/** Ids of the views BaseActivity makes itself: emptyView is its empty notice. */
public abstract class BaseViewIds {
    public static int emptyView = R.id.base_empty_view;
}
