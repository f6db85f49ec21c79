/*
 * Looks up the custom store screen's toolbar, fragment container and form view in the source view
 * and assigns them to the activity's fields. unbind nulls the same fields, and can be called only
 * once.
 */
package com.pelmelia.app.store;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelia.app.R;
import com.ixvovo.mmrmstore.widget.StoreListToolbar;
import com.ixvovo.wmaformview.FormView;

public class CustomStoreActivity_ViewBinding implements Unbinder {
    private CustomStoreActivity target;

    public CustomStoreActivity_ViewBinding(CustomStoreActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted text is used in that error message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.store_list_toolbar, "field 'mStoreListToolbar'", StoreListToolbar.class);
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.store_list_fragment_container, "field 'mStoreListFragmentContainer'", FrameLayout.class);
        target.storeListView = Utils.findRequiredViewAsType(source, R.id.store_info_form, "field 'mStoreInfoForm'", FormView.class);
    }

    @Override
    public void unbind() {
        CustomStoreActivity target = this.target;
        // A repeated unbind fails fast here rather than silently clearing an already released
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.fragmentContainer = null;
        target.storeListView = null;
    }
}
