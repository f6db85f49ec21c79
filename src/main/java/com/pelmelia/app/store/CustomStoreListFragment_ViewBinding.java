/*
 * Assigns the fragment's store RecyclerView from its inflated layout, and nulls it again on
 * unbind.
 */
package com.pelmelia.app.store;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmelia.app.R;

/**
 * 客製化門市 List
 * View Binding
 */
public class CustomStoreListFragment_ViewBinding implements Unbinder {
    private CustomStoreListFragment target;

    public CustomStoreListFragment_ViewBinding(CustomStoreListFragment target, View source) {
        this.target = target;

        target.mStoreList = Utils.findRequiredViewAsType(source, R.id.store_list, "field 'mStoreList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CustomStoreListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releasing the reference lets the RecyclerView and its adapter be collected once the
        // fragment's view is destroyed.
        target.mStoreList = null;
    }
}
