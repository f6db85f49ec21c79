/*
 * Fills the four view fields of a LevelStatusItem by id and clears them again on unbind.
 * ButterKnife.bind(target, view) finds this class by name and calls its constructor, which fails
 * if an id is missing or has the wrong view type.
 */
package com.pelmelia.app.formitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelia.app.R;

public class LevelStatusItem_ViewBinding implements Unbinder {
  private LevelStatusItem target;

  public LevelStatusItem_ViewBinding(LevelStatusItem target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the view cannot be found or cast.
    target.currentLevelIconView = Utils.findRequiredViewAsType(source, R.id.current_level_icon, "field 'currentLevelIconView'", ImageView.class);
    target.currentLevelNameView = Utils.findRequiredViewAsType(source, R.id.current_Level_name, "field 'currentLevelNameView'", TextView.class);
    target.nextLevelIconView = Utils.findRequiredViewAsType(source, R.id.next_level_icon, "field 'nextLevelIconView'", ImageView.class);
    target.nextLevelNameView = Utils.findRequiredViewAsType(source, R.id.next_level_name, "field 'nextLevelNameView'", TextView.class);
  }

  @Override
  public void unbind() {
    LevelStatusItem target = this.target;
    // The target is nulled before the fields, so a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentLevelIconView = null;
    target.currentLevelNameView = null;
    target.nextLevelIconView = null;
    target.nextLevelNameView = null;
  }
}
