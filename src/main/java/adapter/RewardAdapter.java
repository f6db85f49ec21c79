/*
 * getContentItemViewType takes each row's type from its data entry. setViewHolder builds the same
 * MissionRowAdapter.RowHolder for every type, and onBindData switches on that type to choose the
 * text. join is package-private and is shared with ApiListener for the same two-line detail.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmmission.model.local.TaskRewardListData;
import com.ixvovo.mmrmmission.view.MissionRowAdapter;
import com.pelmelia.app.R;

/**
 * The task reward list: task titles (type 1), descriptions (2), coupon and point rewards (3) with
 * their brand, use and duration, and dividers (4), each a row of layout item_mission_row.
 */
public class RewardAdapter extends RecyclerViewBaseAdapter<TaskRewardListData> {

    public RewardAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getContentItemViewType(int position) {
        // An empty list returns 0 without calling getData. Otherwise the position is used as
        // given.
        return getDataList().isEmpty() ? 0 : getData(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        return new MissionRowAdapter.RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mission_row, parent, false));
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder viewHolder, TaskRewardListData data, int viewType) {
        MissionRowAdapter.RowHolder holder = (MissionRowAdapter.RowHolder) viewHolder;
        switch (viewType) {
            case 3:
                String title = TextUtils.isEmpty(data.getBrandName()) ? data.getTitle() : data.getBrandName() + " " + data.getTitle();
                MissionRowAdapter.bindRow(holder, title, join(data.getDescription(), data.getUsageDuration()));
                break;
            case 4:
                // Divider rows bind empty title and detail text.
                MissionRowAdapter.bindRow(holder, "", "");
                break;
            default:
                // Title rows, description rows and any other type show only the title.
                MissionRowAdapter.bindRow(holder, data.getTitle(), "");
        }
    }

    static String join(String first, String second) {
        // For example, ("5 coupons", "") gives "5 coupons" and ("A", "B") gives "A\nB". A null
        // part counts as empty. When the first part is empty the second is returned unchanged, so
        // (null, null) gives null.
        return TextUtils.isEmpty(first) ? second : TextUtils.isEmpty(second) ? first : first + "\n" + second;
    }
}
