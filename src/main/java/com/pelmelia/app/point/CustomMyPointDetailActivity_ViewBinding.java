/*
 * Fills fourteen view fields of CustomMyPointDetailActivity by id. They are an app bar, the point
 * title and amount, a swipe-refresh layout, the point list, a bottom button form, and an expiry
 * section. The expiry section has a left and a right side, each with a date text, a point text and
 * a LinearLayout. The constructor fills all fields in one pass and fails on the first missing or
 * wrongly typed id. unbind nulls every field and throws if it is called twice.
 */
package com.pelmelia.app.point;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.pelmelia.app.R;
import com.ixvovo.wmaformview.FormView;

public class CustomMyPointDetailActivity_ViewBinding implements Unbinder {
  private CustomMyPointDetailActivity target;

  public CustomMyPointDetailActivity_ViewBinding(CustomMyPointDetailActivity target, View source) {
    this.target = target;

    // The app bar comes from the material library, so the layout must use AppBarLayout or a
    // subclass of it at this id.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mPointName = Utils.findRequiredViewAsType(source, R.id.point_title, "field 'mPointName'", TextView.class);
    target.mPointAmount = Utils.findRequiredViewAsType(source, R.id.point_point, "field 'mPointAmount'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mPointList = Utils.findRequiredViewAsType(source, R.id.point_list, "field 'mPointList'", RecyclerView.class);
    target.mPointBottomButtons = Utils.findRequiredViewAsType(source, R.id.point_detail_bottom_buttons, "field 'mPointBottomButtons'", FormView.class);
    // The expiry block starts here: first one ConstraintLayout container, then for each side a
    // date text, a point text and a LinearLayout.
    target.mExpirePointLayout = Utils.findRequiredViewAsType(source, R.id.expire_point_layout, "field 'mExpirePointLayout'", ConstraintLayout.class);
    target.mLeftExpireDate = Utils.findRequiredViewAsType(source, R.id.left_expire_date, "field 'mLeftExpireDate'", TextView.class);
    target.mLeftExpirePoint = Utils.findRequiredViewAsType(source, R.id.left_expire_point, "field 'mLeftExpirePoint'", TextView.class);
    target.mLeftExpirePointLayout = Utils.findRequiredViewAsType(source, R.id.left_expire_point_layout, "field 'mLeftExpirePointLayout'", LinearLayout.class);
    target.mRightExpireDate = Utils.findRequiredViewAsType(source, R.id.right_expire_date, "field 'mRightExpireDate'", TextView.class);
    target.mRightExpirePoint = Utils.findRequiredViewAsType(source, R.id.right_expire_point, "field 'mRightExpirePoint'", TextView.class);
    target.mRightExpirePointLayout = Utils.findRequiredViewAsType(source, R.id.right_expire_point_layout, "field 'mRightExpirePointLayout'", LinearLayout.class);
    target.mPointLayout = Utils.findRequiredViewAsType(source, R.id.point_layout, "field 'mPointLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CustomMyPointDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the views be garbage-collected even while the activity object lives
    // on.
    target.mAppBarLayout = null;
    target.mPointName = null;
    target.mPointAmount = null;
    target.mSwipeRefreshLayout = null;
    target.mPointList = null;
    target.mPointBottomButtons = null;
    target.mExpirePointLayout = null;
    target.mLeftExpireDate = null;
    target.mLeftExpirePoint = null;
    target.mLeftExpirePointLayout = null;
    target.mRightExpireDate = null;
    target.mRightExpirePoint = null;
    target.mRightExpirePointLayout = null;
    target.mPointLayout = null;
  }
}
