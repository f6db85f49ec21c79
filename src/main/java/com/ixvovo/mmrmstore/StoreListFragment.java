/*
 * Shows recommended stores in a vertical, divided, checkable list and reports taps by store id.
 * The adapter is only built in onViewCreated, so updateStores must come after the view exists. The
 * stores list mirrors what the adapter was given, so a tap can mark exactly one store as checked
 * and then redraw the list.
 */
package com.ixvovo.mmrmstore;

import adapter.RecommendStoreListAdapter;

import theme.AppConfigManager;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.BaseFragment;
import com.ixvovo.mmrmstore.model.local.RecommendStoreListData;

import java.util.ArrayList;
import java.util.List;

public class StoreListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private RecommendStoreListAdapter adapter;
    private OnStoreClickListener listener;
    private List stores = new ArrayList();

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        DividerItemDecoration decoration = new DividerItemDecoration(mContext, layoutManager.getOrientation());
        decoration.setDrawable(AppConfigManager.getInstance().getListDividerDrawable());

        adapter = new RecommendStoreListAdapter(mContext);
        adapter.setFooterState(false);
        adapter.setCheckable(true);
        adapter.setOnItemClickListener(this::onStoreClick);

        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }
    private void onStoreClick(RecommendStoreListData store){
        // Without a registered listener a tap changes nothing, not even the checked marks.
        if (listener != null) {
            updateCheckedState(store);
            listener.onItemClick(store.getStoreId());
        }
    }
    @Override
    protected int getContentView() {
        return StoreLayouts.fragment_store_list;
    }

    protected void bindViews() {
        recyclerView = getRootView().findViewById(ViewResIds.recyclerView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        setupRecyclerView();

    }
    public void updateStores(List list){
        // Calls made before onViewCreated are dropped, and both the adapter and the mirror list
        // stay empty.
        if (adapter != null) {
            adapter.clear();
            stores.clear();
            // Both lists get the elements of the same list, which keeps stores in step with what
            // the adapter shows.
            adapter.addAll(list);
            this.stores.addAll(list);
        }
    }
    public void setOnStoreClickListener(OnStoreClickListener listener){
        this.listener = listener;
    }
    public interface OnStoreClickListener{
        void onItemClick(int id);
    }
    /**
     * Marks every store whose id equals preStore's id as checked and all others as unchecked, then
     * redraws the whole list. With duplicate ids, each match ends up checked.
     */
    public void updateCheckedState(RecommendStoreListData preStore){
        for (RecommendStoreListData newStore : (List<RecommendStoreListData>) stores){
            if (newStore.getStoreId() == preStore.getStoreId()) {
                newStore.setChecked(true);
            } else {
                newStore.setChecked(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

}
