/*
 * Shows the custom store list in a vertical RecyclerView with item dividers and passes selections
 * up through StoreListCallback. onViewCreated builds the adapter, so the display setters and
 * setStoreList only take effect after the view exists. Before then, adapter is null and the calls
 * are ignored. The host has to call setListener before the view is created to receive onListReady,
 * since that callback fires once at the end of setup.
 */
package com.pelmelia.app.store;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pelmelia.app.R;
import com.ixvovo.mmrmbase.BaseFragment;
import com.ixvovo.mmrmbase.model.local.StoreListData;

import java.util.List;

/**
 * 客製化門市 List
 */
public class CustomStoreListFragment extends BaseFragment {

    @BindView(R.id.store_list)
    RecyclerView mStoreList;

    private CustomStoreListRecyclerAdapter adapter;

    /**
     * Can be null, and every use checks for that, so clicks and readiness go unreported until a
     * listener is set.
     */
    private StoreListCallback listener;

    public interface StoreListCallback {
        /**
         * Store 點擊事件
         * @param storeId 選到的門市
         */
        void onItemClick(int storeId);

        /**
         * Store List 準備好的時候
         */
        void onListReady();
    }

    @Override
    protected int getContentView() {
        return R.layout.store_fragment_store_list;
    }

    @Override
    public void onViewCreated(View v, Bundle res) {
        super.onViewCreated(v, res);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // set recycler view layout manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // 初始化 divider
        DividerItemDecoration lDividerItemDecoration = new DividerItemDecoration(mContext, linearLayoutManager.getOrientation());
        // 設定 divider
        Drawable lDivider = ContextCompat.getDrawable(mContext, R.drawable.bg_default_recycler_view_item_divider);
        lDividerItemDecoration.setDrawable(lDivider);
        // adapter 設置(customView)
        adapter = new CustomStoreListRecyclerAdapter(mContext);
        // The adapter is configured completely here, before it is attached to the RecyclerView
        // below.
        adapter.setFooterState(false);
        adapter.setStoreClickListener(this::onStoreItemClicked);
        // recycler view
        mStoreList.addItemDecoration(lDividerItemDecoration);
        mStoreList.setLayoutManager(linearLayoutManager);
        mStoreList.setAdapter(adapter);
        // onListReady comes last, so the host can safely call setStoreList or the display setters
        // from it, because the adapter now exists.
        if (listener != null) {
            listener.onListReady();
        }
    }

    /**
     * Notice:
     *  在 item click 之後, 如要 callback 給 activity, 在這設定呼叫的方法
     */
    private void onStoreItemClicked(StoreListData store) {
        if (listener != null) {
            // Only the store id is passed up, not the StoreListData object the adapter handed
            // over.
            listener.onItemClick(store.getStoreId());
        }
    }

    /**
     * 設定是否有圓角
     * 圖片會用到
     */
    public void setCornerEnabled(boolean enabled) {
        // The adapter reads this flag when it creates and binds rows, so rows already on screen
        // may keep the old look until they are bound again.
        if (adapter != null) {
            adapter.setCornerEnabled(enabled);
        }
    }

    /**
     * 設定有無標題icon
     *
     * @param enabled 是否啟用
     */
    public void setTitleIconVisible(boolean enabled) {
        if (adapter != null) {
            adapter.setTitleIconVisible(enabled);
        }
    }

    /**
     * 設定列表
     *
     * @param storeList store list
     */
    public void setStoreList(List<StoreListData> storeList) {
        if (adapter != null) {
            // The list is cleared before adding, so each call replaces the contents instead of
            // appending to them.
            adapter.clear();
            adapter.addAll(storeList);
        }
    }

    /**
     * Replaces any earlier listener, and passing null stops all callbacks.
     */
    public void setListener(StoreListCallback listener) {
        this.listener = listener;
    }
}
