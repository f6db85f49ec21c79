/*
 * Each row is built in code from a StoreItemView rather than inflated, and its root layout becomes
 * the holder's item view. StoreViewHolder then finds the child views by id. onBindData fills them
 * from RecommendStoreListData. It decides the checked look from checkable and the data's checked
 * flag together, with colors looked up by name in AppConfigHolder.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmstore.model.local.RecommendStoreListData;
import com.ixvovo.mmrmstore.storeview.StoreItemView;
import com.pelmelia.app.R;

import config.AppConfigHolder;

/**
 * Rows of the recommended store picker's list (layout store_item_view): brand icon, store name,
 * address, brand name and distance. When checkable, the checked store's row is tinted and shows
 * the indicator. A row tap hands its store to the listener.
 */
public class RecommendStoreListAdapter extends RecyclerViewBaseAdapter<RecommendStoreListData> {
    /**
     * False unless setCheckable is called. While false, no row shows the checked look, even if its
     * data is checked. Changing it does not refresh rows that are already bound.
     */
    private boolean checkable;
    private OnItemClickListener onItemClickListener;

    public RecommendStoreListAdapter(Context context) {
        super(context);
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        // Text colors are the same for every store, so they are set once when a row is created.
        // Only the checked look changes per bind.
        StoreItemView row = new StoreItemView(mContext)
                .setTitleTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text"))
                .setAddressTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text"))
                .setDistanceTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text"));
        row.setCornerEnabled(false);
        // The root is created without a parent, so it has no layout params of its own. These make
        // the row fill the list's width and wrap its height.
        row.getRootLayout().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new StoreViewHolder(row.getRootLayout());
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder viewHolder, RecommendStoreListData data, int viewType) {
        StoreViewHolder holder = (StoreViewHolder) viewHolder;
        ImageHelper.loadImage(mContext, holder.brandIcon, data.getBrandImageUrl());
        holder.name.setText(data.getStoreName());
        holder.address.setText(data.getStoreAddress());
        holder.brand.setText(data.getBrandName());
        // The brand line is made visible on every bind, so a reused row always shows it.
        holder.brand.setVisibility(View.VISIBLE);
        holder.distance.setText(data.getDistanceText(mContext));
        // For example, checkable false with a checked entry gives false: no indicator and a white
        // background.
        boolean checked = checkable && data.isChecked();
        holder.indicator.setVisibility(checked ? View.VISIBLE : View.GONE);
        // Both branches set a color, so a reused row never keeps the tint of a store it showed
        // before.
        holder.itemView.setBackgroundColor(AppConfigHolder.getInstance().getColor(checked ? "store_list_checked_background" : "white"));
        // The listener is read at tap time; while it is null, taps are ignored.
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(data);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(RecommendStoreListData store);
    }

    static class StoreViewHolder extends RecyclerView.ViewHolder {
        final ImageView brandIcon;
        final TextView name;
        final TextView address;
        final TextView brand;
        final TextView distance;
        final View indicator;

        StoreViewHolder(View view) {
            super(view);
            brandIcon = view.findViewById(R.id.icon);
            name = view.findViewById(R.id.label);
            address = view.findViewById(R.id.store_view_address);
            brand = view.findViewById(R.id.store_view_brand);
            distance = view.findViewById(R.id.store_view_distance);
            indicator = view.findViewById(R.id.store_view_indicator);
        }
    }
}
