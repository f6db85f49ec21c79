/*
 * Every row, whatever its type, is created as a MissionRowAdapter.RowHolder from one layout, so
 * setViewHolder ignores viewType. onBindData then picks the text from the data's own view type
 * rather than from the viewType argument. The listener field is read when a row is tapped, so it
 * can be set before or after rows are bound.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmmission.model.local.MilestoneRewardListData;
import com.ixvovo.mmrmmission.view.MissionRowAdapter;
import com.pelmelia.app.R;

/**
 * The milestone reward list: the progress a reward needs (type 1), whether it is reached (2), and
 * its coupons and points (3), each a row of layout item_mission_row. A tap on a row goes to the
 * item click listener.
 */
public class ApiListener extends RecyclerViewBaseAdapter<MilestoneRewardListData> {

    private OnItemClickListener onItemClickListener;

    public ApiListener(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        return new MissionRowAdapter.RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mission_row, parent, false));
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder viewHolder, MilestoneRewardListData data, int viewType) {
        MissionRowAdapter.RowHolder holder = (MissionRowAdapter.RowHolder) viewHolder;
        // Only reward rows get a detail line. For example, brand "Cafe" and title "Free tea" give
        // "Cafe Free tea". With no brand name the title stands alone, and RewardAdapter.join
        // stacks description and usage duration on two lines, dropping whichever is empty.
        if (data.getViewType() == 3) {
            CharSequence title = TextUtils.isEmpty(data.getBrandName()) ? data.getTitle() : data.getBrandName() + " " + data.getTitle();
            MissionRowAdapter.bindRow(holder, title, RewardAdapter.join(data.getDescription(), data.getUsageDuration()));
        } else {
            // Progress and reached rows pass only the title and an empty detail to bindRow.
            MissionRowAdapter.bindRow(holder, data.getTitle(), "");
        }
        // A new click listener is set on every bind, so a reused row reports the data it shows
        // now. With a null listener, taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(data);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(MilestoneRewardListData data);
    }
}
