/*
 * Fills the two forms of CustomMemberLevelInformationActivity and their two TextView headers by
 * id, and nulls them on unbind. Upgrade and renew each pair a FormView with a TextView heading.
 * Construction fails if any of the four ids is absent, and a second unbind throws.
 */
package com.pelmelia.app.member;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelia.app.R;
import com.ixvovo.wmaformview.FormView;

public class CustomMemberLevelInformationActivity_ViewBinding implements Unbinder {
  private CustomMemberLevelInformationActivity target;

  public CustomMemberLevelInformationActivity_ViewBinding(
      CustomMemberLevelInformationActivity target, View source) {
    this.target = target;

    // Each lookup checks both that the view exists and that it has the right type, and the
    // description string names the field in the error.
    target.mLevelInformationUpgradeForm = Utils.findRequiredViewAsType(source, R.id.level_information_upgrade_form, "field 'mLevelInformationUpgradeForm'", FormView.class);
    target.mLevelInformationRenewForm = Utils.findRequiredViewAsType(source, R.id.level_information_renew_form, "field 'mLevelInformationRenewForm'", FormView.class);
    target.mLevelInformationUpgradeHeader = Utils.findRequiredViewAsType(source, R.id.level_information_upgrade_header, "field 'mLevelInformationUpgradeHeader'", TextView.class);
    target.mLevelInformationRenewHeader = Utils.findRequiredViewAsType(source, R.id.level_information_renew_header, "field 'mLevelInformationRenewHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomMemberLevelInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first is what marks the binding as ended for any later call.
    this.target = null;

    target.mLevelInformationUpgradeForm = null;
    target.mLevelInformationRenewForm = null;
    target.mLevelInformationUpgradeHeader = null;
    target.mLevelInformationRenewHeader = null;
  }
}
