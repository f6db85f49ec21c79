/*
 * Fills the bottom button bar and main frame fields of CustomMainActivity from the source view,
 * and nulls both on unbind; a second unbind throws IllegalStateException.
 */
package com.pelmelia.app.home;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelia.app.R;
import com.ixvovo.wmaformview.FormView;

public class CustomMainActivity_ViewBinding implements Unbinder {
  private CustomMainActivity target;

  public CustomMainActivity_ViewBinding(CustomMainActivity target, View source) {
    this.target = target;

    // The bar is looked up as a FormView, so a layout that uses another class at this id fails
    // here rather than later.
    target.mBottomButtonsContainer = Utils.findRequiredViewAsType(source, R.id.bottom_buttons_bar, "field 'mBottomButtonsContainer'", FormView.class);
    target.mMainFrameLayout = Utils.findRequiredViewAsType(source, R.id.main_frame, "field 'mMainFrameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CustomMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomButtonsContainer = null;
    target.mMainFrameLayout = null;
  }
}
