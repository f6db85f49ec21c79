/*
 * Fills the store row holder's fields from an item view. It finds the root layout, the store
 * image, the title icon and text, address, phone and distance, and the divider. ButterKnife.bind
 * in the holder's constructor loads this class by the holder's binary name plus "_ViewBinding",
 * which is why the class name contains the dollar sign. Every lookup is required, so an item
 * layout without one of these ids fails when the holder is created.
 */
package com.pelmelia.app.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelia.app.R;

public class CustomStoreListRecyclerAdapter$ListViewHolder_ViewBinding implements Unbinder {
    private CustomStoreListRecyclerAdapter.ListViewHolder target;

    public CustomStoreListRecyclerAdapter$ListViewHolder_ViewBinding(CustomStoreListRecyclerAdapter.ListViewHolder target, View source) {
        this.target = target;

        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", ConstraintLayout.class);
        target.mStoreImage = Utils.findRequiredViewAsType(source, R.id.store_store_view_image, "field 'mStoreImage'", ImageView.class);
        target.mStoreTitleIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mStoreTitleIcon'", ImageView.class);
        target.mStoreTitleText = Utils.findRequiredViewAsType(source, R.id.label, "field 'mStoreTitleText'", TextView.class);
        target.mStoreAddress = Utils.findRequiredViewAsType(source, R.id.store_view_address, "field 'mStoreAddress'", TextView.class);
        target.mStoreTel = Utils.findRequiredViewAsType(source, R.id.store_view_tel, "field 'mStoreTel'", TextView.class);
        target.mStoreDistance = Utils.findRequiredViewAsType(source, R.id.store_view_distance, "field 'mStoreDistance'", TextView.class);
        // The divider is bound as a plain View, because the adapter only toggles its visibility.
        target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    }

    @Override
    public void unbind() {
        CustomStoreListRecyclerAdapter.ListViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // After this point, the target holder no longer references any views, and a second unbind
        // throws.
        this.target = null;

        // The holder is a static nested class, so clearing these fields is all that is needed to
        // release the row's views.
        target.mRootLayout = null;
        target.mStoreImage = null;
        target.mStoreTitleIcon = null;
        target.mStoreTitleText = null;
        target.mStoreAddress = null;
        target.mStoreTel = null;
        target.mStoreDistance = null;
        target.mDivider = null;
    }
}
