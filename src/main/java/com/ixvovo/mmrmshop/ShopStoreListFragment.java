/*
 * Shows a vertical list of stores with dividers inside a fragment and reports the store the user
 * taps. onViewCreated binds the RecyclerView and builds the adapter, and only after that can
 * setStoreList fill it. A tap checks the matching store in the shared list, redraws the adapter
 * and passes the store id to the listener set through setItemClickListener.
 */
package com.ixvovo.mmrmshop;

import config.AppConfigHolder;

import theme.AppConfigManager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ShopStoreListAdapter;

import com.ixvovo.mmrmbase.BaseFragment;
import com.ixvovo.mmrmbase.BaseViewIds;
import com.ixvovo.mmrmshop.model.local.ShopStoreListData;

import java.util.ArrayList;
import java.util.List;

public class ShopStoreListFragment extends BaseFragment {

    /**
     * While this is null, taps do nothing: no store is checked and no id is reported.
     */
    private OnItemClickListener itemClickListener;

    private ShopStoreListAdapter adapter;

    /**
     * Holds the list last passed to setStoreList by reference, and markChecked writes the checked
     * flags into these same objects.
     */
    private List<ShopStoreListData> storeList = new ArrayList<>();

    private RecyclerView recyclerView;

    public interface OnItemClickListener {

        void onItemClick(int storeId);
    }

    @Override
    protected int getContentView() {
        return ShopResourceIds.shopStoreListLayout;
    }

    protected void bindViews() {
        recyclerView = getRootView().findViewById(ViewIds.storeListRecyclerView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first because setupRecyclerView attaches the adapter to recyclerView.
        bindViews();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        setEmptyViewContent(AppConfigHolder.getInstance().getImage("img_shop_selfchoose_empty_n"), getString(AppConfigHolder.getInstance().getStringId("shopstorelist_empty")));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(AppConfigManager.getInstance().getDividerDrawable());
        adapter = new ShopStoreListAdapter(mContext);
        adapter.setFooterState(false);
        adapter.setOnItemClickListener(bean -> {
            selectStore(bean);
        });
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

    }

    private void selectStore(ShopStoreListData bean) {
        if (itemClickListener != null) {
            markChecked(bean);
            itemClickListener.onItemClick(bean.getStoreId());
        }
    }

    /**
     * Has no effect before onViewCreated has created the adapter, so a list set too early is
     * dropped. The list must be non-null because isEmpty is called on it, and an empty list shows
     * the empty view.
     */
    public void setStoreList(List<ShopStoreListData> storeList) {
        if (adapter != null) {
            adapter.clear();
            this.storeList = storeList;
            adapter.addAll(this.storeList);
            setEmptyStatus(this.storeList.isEmpty());
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Checks every entry whose store id equals the target's and unchecks the rest. For example,
     * with ids 3 and 5 in the list, targeting 5 leaves only 5 checked. The whole list is then
     * redrawn.
     */
    public void markChecked(ShopStoreListData targetData) {
        for (ShopStoreListData data : storeList) {
            if (data.getStoreId() == targetData.getStoreId()) {
                data.setChecked(true);
            } else {
                data.setChecked(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setEmptyStatus(boolean isEmpty) {
        // Looks up the empty view in the host activity, not in this fragment's root, so mContext
        // must be an Activity whose layout contains that view.
        Activity activity = (Activity) mContext;
        View rlEmpty = activity.findViewById(BaseViewIds.emptyView);
        if (isEmpty) {
            rlEmpty.setVisibility(View.VISIBLE);
        } else {
            rlEmpty.setVisibility(View.GONE);
        }
    }
}
