/*
 * Shows the point-transfer history as a vertical list with dividers. BaseActivity's onCreate
 * inflates the view binding, initViews wires the adapter and the empty view, and observeViewModel
 * passes each history emission from PointTransferHistoryViewModel to the adapter. The order
 * matters: initViews needs the binding, and observeViewModel needs the adapter, because the
 * observer may run as soon as it is registered.
 */
package com.pelmelia.app.member;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;

import java.util.List;

import res.DividerRes;
import res.DrawableRes;
import res.StringRes;

import databinding.PointTransferHistoryBinding;

import app.pointtransfer.PointTransferHistoryViewModel;

import app.pointtransfer.PointTransferHistoryAdapter;

/**
 * 點轉紀錄
 */
@Route(path = "/app/CalneZoHistoryActivity")
public class PointTransferHistoryActivity extends BaseActivity{

    /**
     * Assigned in getContentViewWithViewBinding and read by initViews.
     */
    private PointTransferHistoryBinding binding;
    private PointTransferHistoryViewModel viewModel;
    /**
     * Built in initViews before observeViewModel can deliver records to it.
     */
    private PointTransferHistoryAdapter adapter;

    /**
     * Must run after super.onCreate, because binding is created in getContentViewWithViewBinding.
     */
    private void initViews() {
        setNavTitleText(StringRes.historyTitle);
        // Sets the icon and text of the base screen's empty view.
        setEmptyViewContent(DrawableRes.emptyIcon, getString(StringRes.emptyViewText));
        // Tapping the empty view does nothing.
        setOnEmptyViewClickListener(PointTransferHistoryActivity::onEmptyViewClick,false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        // The divider follows the layout manager's vertical orientation, so it draws lines between
        // rows using the app's divider drawable.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, DividerRes.divider));
        adapter = new PointTransferHistoryAdapter(mContext);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addItemDecoration(dividerItemDecoration);
        binding.recyclerView.setLayoutManager(layoutManager);
    }

    private void observeViewModel() {
        viewModel = getViewModelProvider().get(PointTransferHistoryViewModel.class);
        observeDefaultLiveData(viewModel);
        // Observed with this activity as lifecycle owner, so records are delivered only while the
        // screen is active.
        viewModel.getHistory().observe(this, (historyList) -> {
            // The raw List cast passes the emitted value through unchecked, so the element types
            // are not verified here.
            addHistoryItems((List) historyList);
        });
    }

    @Override
    protected int getContentView() {
        // No layout id is given; the screen's view comes from getContentViewWithViewBinding below.
        return 0;
    }

    @Override
    protected View getContentViewWithViewBinding() {
        // Inflated here so that binding.recyclerView exists before initViews runs.
        binding = PointTransferHistoryBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before observeViewModel so that adapter is set when the first records arrive.
        initViews();
        observeViewModel();

    }

    private void addHistoryItems(List records) {
        // Emitted records are passed to adapter.addAll, which adds them to the list instead of
        // replacing it.
        adapter.addAll(records);
    }

    /**
     * Intentionally left empty.
     */
    private static void onEmptyViewClick(View v) {

    }

}
