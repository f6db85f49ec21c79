package com.ixvovo.mmrmcouponactivity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixvovo.mmrmbase.widget.BasicListToolbar;
import com.ixvovo.mmrmnetwork.model.member.CurrentPointSummaryBean;

import java.util.List;

import config.AppConfigHolder;

/**
 * The coupon activity list's bar: the list toolbar with the signed-in member's points on its left
 * (the point switcher); a tap on them calls the switcher listener with the point's position.
 */
public class CouponListToolbar extends BasicListToolbar {

    private TextView pointText;
    private PointSwitcherClickListener pointSwitcherClickListener;

    public CouponListToolbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void initView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        pointText = new TextView(context);
        addView(pointText);
        super.initView(context, attributeSet, defStyleAttr);
        pointText.setOnClickListener(v -> {
            if (pointSwitcherClickListener != null) {
                pointSwitcherClickListener.onPointClick(0);
            }
        });
    }

    /** The member's points, one CurrentPointSummaryBean per point type; the first one is shown. */
    public void setPointList(List pointList) {
        if (pointList == null || pointList.isEmpty()) {
            pointText.setText("");
            return;
        }
        CurrentPointSummaryBean point = (CurrentPointSummaryBean) pointList.get(0);
        pointText.setText(getResources().getString(AppConfigHolder.getInstance().getStringId("couponactivitylist_mypoint"),
                point.getAmount()));
    }

    public void setPointSwitcherClickListener(PointSwitcherClickListener listener) {
        this.pointSwitcherClickListener = listener;
    }

    public interface PointSwitcherClickListener {
        void onPointClick(int position);
    }
}
