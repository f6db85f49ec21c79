/*
 * Loads the current missions page by page through the mission information helper, appending one
 * row per mission with its period, and shows the rows once the last page arrives. The host
 * activity's progress dialog stays up from the first request until the rows are shown, the load
 * fails, or a page arrives after the fragment is detached. Subclasses reuse the row building,
 * failure handling and display, and override load to fetch other data.
 */
package com.ixvovo.mmrmmission.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixvovo.mmrmbase.BaseActivity;
import com.ixvovo.mmrmbase.BaseFragment;
import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.MissionHelper;
import com.ixvovo.mmrmmission.helper.MissionInformationHelper;
import com.ixvovo.mmrmmission.model.backend.MissionInformationBean;
import com.pelmelia.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The missions shown now, page by page from the server, each with its period; a tap opens the
 * mission's detail.
 */
@Route(path = "/mission/MissionListFragment")
public class MissionListFragment extends BaseFragment {

    private TextView emptyView;
    private MissionRowAdapter adapter;
    /**
     * Collects rows across pages; it is the list handed to showRows after the last page.
     */
    private final List<MissionRowAdapter.Row> rows = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.fragment_mission_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.rv_mission_list);
        emptyView = view.findViewById(R.id.tv_mission_empty);
        adapter = new MissionRowAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        load();
    }

    protected void load() {
        showProgress(true);
        // Paging starts at offset 0; each page's callback gives the offset of the next one.
        loadPage(0);
    }

    private void loadPage(int offset) {
        // The false flag is passed to the helper unchanged; success goes to onPageLoaded and
        // failure to onLoadFailed.
        MissionInformationHelper.getInstance().searchIdWithInformation(mContext, offset, false,
                (missions, next) -> onPageLoaded(missions, next),
                (isNetworkError, errorCode, errorMessage) -> onLoadFailed(isNetworkError, errorMessage));
    }

    private void onPageLoaded(List<MissionInformationBean> missions, int next) {
        // A page arriving after the fragment is detached ends paging here and only hides the
        // progress dialog.
        if (!isAdded()) {
            showProgress(false);
            return;
        }
        for (MissionInformationBean mission : missions) {
            rows.add(missionRow(mission, getString(R.string.mission_period, mission.getStart_datetime(), mission.getEnd_datetime())));
        }
        // A non-negative next asks for another page at that offset, so next 20 requests the page
        // starting at 20. A negative next means the last page has been appended, and the rows are
        // shown.
        if (next >= 0) {
            loadPage(next);
        } else {
            showRows(rows, getString(R.string.mission_list_empty));
        }
    }

    /** A row with the mission's title and the text; a tap opens the mission's detail. */
    protected MissionRowAdapter.Row missionRow(MissionInformationBean mission, String text) {
        // The click handler captures this mission bean, so the tap opens the detail for that
        // bean's mission id.
        return new MissionRowAdapter.Row(mission.getTitle(), text,
                v -> MissionHelper.getInstance().openMissionDetail(mContext, mission.getMission_id()));
    }

    protected void onLoadFailed(boolean isNetworkError, String errorMessage) {
        // The dialog is hidden even when the fragment is detached, since it belongs to the
        // activity; the failure dialog needs an attached fragment.
        showProgress(false);
        if (isAdded()) {
            Utility.showRequestFailureDialog(mContext, isNetworkError, errorMessage);
        }
    }

    /** Shows the rows, or the empty text when there are none. */
    protected void showRows(List<MissionRowAdapter.Row> list, String emptyText) {
        // Progress is hidden before the isAdded check for the same reason as in onLoadFailed.
        showProgress(false);
        if (!isAdded()) {
            return;
        }
        // Clearing first replaces any earlier content instead of appending to it.
        adapter.clear();
        adapter.addAll(list);
        emptyView.setText(emptyText);
        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showProgress(boolean show) {
        // Progress is only shown when the host is a BaseActivity; any other host gets no dialog.
        if (getActivity() instanceof BaseActivity) {
            if (show) {
                ((BaseActivity) getActivity()).showProgressDialog();
            } else {
                ((BaseActivity) getActivity()).dismissProgressDialog();
            }
        }
    }
}
