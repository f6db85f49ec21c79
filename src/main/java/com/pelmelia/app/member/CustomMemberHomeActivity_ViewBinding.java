/*
 * Fills the header form, the button form and the scroll view of CustomMemberHomeActivity by id,
 * and nulls all three on unbind. A missing id fails during construction, and calling unbind twice
 * throws because the first call clears the target.
 */
package com.pelmelia.app.member;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelia.app.R;
import com.ixvovo.wmaformview.FormView;

public class CustomMemberHomeActivity_ViewBinding implements Unbinder {
  private CustomMemberHomeActivity target;

  public CustomMemberHomeActivity_ViewBinding(CustomMemberHomeActivity target, View source) {
    this.target = target;

    target.mMemberHomeHeader = Utils.findRequiredViewAsType(source, R.id.member_home_header, "field 'mMemberHomeHeader'", FormView.class);
    target.mMemberHomeButtons = Utils.findRequiredViewAsType(source, R.id.member_home_buttons, "field 'mMemberHomeButtons'", FormView.class);
    // The view at this id must be an androidx NestedScrollView or a subclass of it, or the typed
    // lookup fails.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.member_home_scroll, "field 'mScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    CustomMemberHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMemberHomeHeader = null;
    target.mMemberHomeButtons = null;
    target.mScrollView = null;
  }
}
