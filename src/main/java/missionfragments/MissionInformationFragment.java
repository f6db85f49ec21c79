/*
 * Reads the same mission JSON as the first tab with Gson. It lists a title row with the start and
 * end times filled into the period string, a row with an empty title for the mission text, and one
 * row per meta key and value in their given order. With no JSON, no rows are added.
 */
package missionfragments;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixvovo.mmrmmission.model.local.MissionDetailData;
import com.ixvovo.mmrmmission.view.MissionListFragment;
import com.ixvovo.mmrmmission.view.MissionRowAdapter;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.pelmelia.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The mission detail's second tab, from the JSON "mission_detail_mission_information": the
 * mission's period, its text and its further details.
 */
@Route(path = "/mission/MissionInformationFragment")
public class MissionInformationFragment extends MissionListFragment {

    @Override
    protected void load() {
        MissionDetailData detail = new Gson().fromJson(getArguments() == null ? null
                : getArguments().getString("mission_detail_mission_information"), MissionDetailData.class);
        List<MissionRowAdapter.Row> rows = new ArrayList<>();
        if (detail != null) {
            rows.add(new MissionRowAdapter.Row(detail.getMissionTitle(),
                    getString(R.string.mission_period, detail.getStartDatetime(), detail.getEndDatetime()), null));
            // The empty title leaves only the mission text on this row.
            rows.add(new MissionRowAdapter.Row("", detail.getMissionContent(), null));
            for (KeyValueBean meta : detail.getMeta()) {
                rows.add(new MissionRowAdapter.Row(meta.getKey(), meta.getValue(), null));
            }
        }
        showRows(rows, getString(R.string.mission_list_empty));
    }
}
