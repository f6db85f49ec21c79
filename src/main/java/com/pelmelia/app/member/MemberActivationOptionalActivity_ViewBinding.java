/*
 * Binds MemberActivationOptionalActivity: it fills two fields by id and gives the view with id
 * reigster_container a click listener that calls onRegisterClick on the activity. That view is
 * kept in a field so that unbind can remove the listener again.
 */
package com.pelmelia.app.member;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmelia.app.R;
import com.ixvovo.wmaformview.FormView;

public class MemberActivationOptionalActivity_ViewBinding implements Unbinder {
  private MemberActivationOptionalActivity target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View registerContainer;

  public MemberActivationOptionalActivity_ViewBinding(final MemberActivationOptionalActivity target, View source) {
    this.target = target;

    View view;
    target.mRegisterOptionalForm = Utils.findRequiredViewAsType(source, R.id.register_optional_form, "field 'mRegisterOptionalForm'", FormView.class);
    target.mRegisterOptionalImage = Utils.findRequiredViewAsType(source, R.id.register_optional_image, "field 'mRegisterOptionalImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.reigster_container, "method 'onRegisterClick'");
    registerContainer = view;
    // The debouncing listener drops further clicks that arrive before the current one has been
    // handled, so a quick double tap calls onRegisterClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterClick();
      }
    });
  }

  @Override
  public void unbind() {
    MemberActivationOptionalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRegisterOptionalForm = null;
    target.mRegisterOptionalImage = null;

    // Removing the listener drops the view's reference to the activity held through the anonymous
    // class.
    registerContainer.setOnClickListener(null);
    registerContainer = null;
  }
}
