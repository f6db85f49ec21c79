package com.ixvovo.mmrmbase.model.local;

import android.view.View;

/**
 * One block of a ContentView: its view and its style, 101 for a block on the page's background
 * and 102 for a block on the foreground card.
 */
public class ContentViewBean {
    private final View view;
    private final int type;

    public ContentViewBean(View view, int type) {
        this.view = view;
        this.type = type;
    }

    public View getView() {
        return view;
    }

    public int getType() {
        return type;
    }
}
