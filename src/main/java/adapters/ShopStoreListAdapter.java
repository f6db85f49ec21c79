/*
 * The layout and view ids come from ShopResourceIds and ViewIds rather than R. Colors and icons
 * are looked up by name in AppConfigHolder. setViewHolder applies everything that is the same for
 * every store once, when a row is created. onBindData sets only the store's texts, its checked
 * background and its tap listener.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmshop.ShopResourceIds;
import com.ixvovo.mmrmshop.ViewIds;
import com.ixvovo.mmrmshop.model.local.ShopStoreListData;

import config.AppConfigHolder;

/**
 * Rows of the shop's store list: name, address, opening times and distance with status, the
 * checked store tinted. A row tap hands its store to the listener.
 */
public class ShopStoreListAdapter extends RecyclerViewBaseAdapter<ShopStoreListData> {
    private OnItemClickListener onItemClickListener;

    public ShopStoreListAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ShopResourceIds.item_shop_info_content, parent, false);
        StoreViewHolder holder = new StoreViewHolder(view);
        holder.title.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text"));
        holder.location.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text"));
        holder.time.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text"));
        holder.extra.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text"));
        // The icons go on the left of the location and time lines; 0 leaves the other three sides
        // without a drawable.
        holder.location.setCompoundDrawablesWithIntrinsicBounds(AppConfigHolder.getInstance().getDrawableResId("img_shop_list_location_n"), 0, 0, 0);
        holder.time.setCompoundDrawablesWithIntrinsicBounds(AppConfigHolder.getInstance().getDrawableResId("img_shop_list_time_n"), 0, 0, 0);
        return holder;
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder viewHolder, ShopStoreListData data, int viewType) {
        StoreViewHolder holder = (StoreViewHolder) viewHolder;
        holder.title.setText(data.getStoreName());
        holder.location.setText(data.getStoreAddress());
        // The data object builds the opening-times text and the distance-with-status text from
        // mContext.
        holder.time.setText(data.getTime(mContext));
        holder.extra.setText(data.getDistanceTextWithStatus(mContext));
        // There is no checkable switch here, so a checked entry is always tinted. Both branches
        // set a color, so a reused row drops an old tint.
        holder.itemView.setBackgroundColor(AppConfigHolder.getInstance().getColor(data.isChecked() ? "shop_date_bar_background" : "white"));
        // The listener is read at tap time; while it is null, taps are ignored.
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(data);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(ShopStoreListData bean);
    }

    static class StoreViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView location;
        final TextView time;
        final TextView extra;

        StoreViewHolder(View view) {
            super(view);
            title = view.findViewById(ViewIds.shop_title_text);
            location = view.findViewById(ViewIds.shop_location_text);
            time = view.findViewById(ViewIds.shop_time_text);
            extra = view.findViewById(ViewIds.shop_extra_text);
        }
    }
}
