package com.ixvovo.wmacommonkit.widget;

import androidx.recyclerview.widget.LinearLayoutManager;

/** The EndlessScrollListener under the name some lists use. */
public abstract class LoadMoreScrollListener extends EndlessScrollListener {

    public LoadMoreScrollListener(LinearLayoutManager layoutManager) {
        super(layoutManager);
    }
}
