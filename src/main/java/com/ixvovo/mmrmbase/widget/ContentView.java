package com.ixvovo.mmrmbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixvovo.mmrmbase.model.local.ContentViewBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A detail page's content: its blocks (ContentViewBean) one under the other, in list order. A
 * foreground block (102) sits on the detail's foreground colour, a background block (101) on the
 * background colour.
 */
public class ContentView extends LinearLayout {
    private List<ContentViewBean> contentViewList = new ArrayList<>();

    public ContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setContentViewList(List<ContentViewBean> contentViewList) {
        this.contentViewList = contentViewList;
    }

    /** Shows the blocks, in place of any shown before. */
    public void build() {
        removeAllViews();
        for (ContentViewBean bean : contentViewList) {
            if (bean.getView().getBackground() == null) {
                bean.getView().setBackgroundColor(config.AppConfigHolder.getInstance().getColor(
                        bean.getType() == 101 ? "common_detail_content_background" : "common_detail_content_foreground"));
            }
            addView(bean.getView());
        }
    }
}
