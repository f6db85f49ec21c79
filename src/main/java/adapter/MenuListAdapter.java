/*
 * The three header overrides add one title row once setHeaderTitle has given a non-null title.
 * getContentItemViewType maps category entries to TYPE_CATEGORY and every other entry to the
 * current viewType. setViewHolder and onBindData branch on that same type. Changing the title or
 * the display mode calls notifyDataSetChanged, so rows are bound again with the new header count
 * and types.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmbase.widget.SectionHeaderViewHolder;
import com.ixvovo.mmrmmenu.model.local.MenuListData;
import com.pelmelia.app.R;

/**
 * The menu list: a header with the brand and menu, then each category's header row followed by
 * its items, shown as cards (view type 103) or list rows (104); tapping an item opens it.
 */
public class MenuListAdapter extends RecyclerViewBaseAdapter<MenuListData> {
    /**
     * Category header type. It must differ from the item types 103 and 104, or category entries
     * would be bound as menu items.
     */
    private static final int TYPE_CATEGORY = 10;

    private OnItemClickListener onItemClickListener;
    private String headerTitle;
    /**
     * Display mode for item rows; it starts as list rows. Any value other than 103 inflates the
     * list row layout.
     */
    private int viewType = 104;

    public MenuListAdapter(Context context) {
        super(context);
        setFooterState(false);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** 103: cards, 104: list rows. */
    public void setViewType(int viewType) {
        this.viewType = viewType;
        // Notifying the whole set makes every row's type be asked again, so items move between the
        // card and row layouts.
        notifyDataSetChanged();
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
        notifyDataSetChanged();
    }

    @Override
    protected int getHeaderItemCount() {
        // Only a null title removes the header row; an empty string still shows an empty header.
        return headerTitle == null ? 0 : 1;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        return new SectionHeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_section_header, parent, false));
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SectionHeaderViewHolder) holder).mSectionHeader.setText(headerTitle);
    }

    @Override
    protected int getContentItemViewType(int position) {
        // For example, with viewType 103 a category entry gives 10 and a menu entry gives 103.
        return getData(position).isHeader() ? TYPE_CATEGORY : viewType;
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CATEGORY) {
            return new SectionHeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_section_header, parent, false));
        }
        // Any item type other than 103, including an unexpected one, falls back to the list row
        // layout.
        int layout = viewType == 103 ? R.layout.menu_list_card_item : R.layout.menu_list_item;
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder viewHolder, MenuListData data, int viewType) {
        if (viewType == TYPE_CATEGORY) {
            ((SectionHeaderViewHolder) viewHolder).mSectionHeader.setText(data.getHeaderTitle());
            // Category rows get no click listener. Only category holders reach this branch, so
            // none of them carries an item's listener.
            return;
        }
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        holder.title.setText(data.getMenuItem().getTitle());
        // The price is made visible on each bind, so a reused holder always shows it.
        holder.price.setVisibility(View.VISIBLE);
        // The item's price goes in as the format argument of the menulist_price string resource.
        holder.price.setText(mContext.getString(R.string.menulist_price, data.getMenuItem().getPrice()));
        // The placeholder shows while the image loads and also stands in when the load fails.
        Glide.with(mContext).load(data.getMenuItem().getFeature_image().getUrl()).placeholder(R.drawable.menu_item_placeholder)
                .error(R.drawable.menu_item_placeholder).into(holder.image);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(data);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(MenuListData data);
    }

    /** A menu item row or card: the image, the title and the price. */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public final TextView price;

        public ItemViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.menu_item_image);
            title = view.findViewById(R.id.menu_item_title);
            price = view.findViewById(R.id.menu_item_price);
        }
    }
}
