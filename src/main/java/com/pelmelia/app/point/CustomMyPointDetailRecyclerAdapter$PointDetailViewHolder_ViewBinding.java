/*
 * Fills the five fields of a point-detail row holder: the clickable root layout, the icon, the
 * title, the amount text and a FormView for key-value lines. The holder's constructor reaches this
 * class through ButterKnife.bind; unbind nulls all five fields and throws if it is repeated.
 */
package com.pelmelia.app.point;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelia.app.R;
import com.ixvovo.wmaformview.FormView;

public class CustomMyPointDetailRecyclerAdapter$PointDetailViewHolder_ViewBinding implements Unbinder {
  private CustomMyPointDetailRecyclerAdapter.PointDetailViewHolder target;

  public CustomMyPointDetailRecyclerAdapter$PointDetailViewHolder_ViewBinding(
      CustomMyPointDetailRecyclerAdapter.PointDetailViewHolder target, View source) {
    this.target = target;

    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", RelativeLayout.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    // The title field is bound to the id label, so the row layout must contain R.id.label.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.label, "field 'mTitle'", TextView.class);
    target.mAmount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'mAmount'", TextView.class);
    target.mKeyValueForm = Utils.findRequiredViewAsType(source, R.id.key_value_form, "field 'mKeyValueForm'", FormView.class);
  }

  @Override
  public void unbind() {
    CustomMyPointDetailRecyclerAdapter.PointDetailViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any repeated call fail at once.
    this.target = null;

    target.mRootLayout = null;
    target.mIcon = null;
    target.mTitle = null;
    target.mAmount = null;
    target.mKeyValueForm = null;
  }
}
