/*
 * Fills the two LinearLayout fields of the point-detail list header, the transfer and
 * transfer-history entries, from the header row's view, and nulls them on unbind. The header
 * holder's constructor reaches this class through ButterKnife.bind.
 */
package com.pelmelia.app.point;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelia.app.R;

public class CustomMyPointDetailRecyclerAdapter$PointDetailHeaderViewHolder_ViewBinding implements Unbinder {
  private CustomMyPointDetailRecyclerAdapter.PointDetailHeaderViewHolder target;

  public CustomMyPointDetailRecyclerAdapter$PointDetailHeaderViewHolder_ViewBinding(
      CustomMyPointDetailRecyclerAdapter.PointDetailHeaderViewHolder target, View source) {
    this.target = target;

    target.mPointTransfer = Utils.findRequiredViewAsType(source, R.id.point_transfer, "field 'mPointTransfer'", LinearLayout.class);
    target.mPointTransferHistory = Utils.findRequiredViewAsType(source, R.id.point_transfer_history, "field 'mPointTransferHistory'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CustomMyPointDetailRecyclerAdapter.PointDetailHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws here, because the first call already cleared the target.
    this.target = null;

    target.mPointTransfer = null;
    target.mPointTransferHistory = null;
  }
}
