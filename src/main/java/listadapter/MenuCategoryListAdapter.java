/*
 * Shows MenuCategoryListData in a RecyclerView through RecyclerViewBaseAdapter: a section header
 * row appears only once setHeaderText has given non-null text, and each content item picks its
 * view type from isTitleOnly. Title rows reuse the section header holder; other rows reuse
 * MenuListAdapter's item holder with the price hidden, and a tap goes to the listener set by
 * setOnItemClickListener. setDisplayMode and setHeaderText both redraw the whole list.
 */
package listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmbase.widget.SectionHeaderViewHolder;
import com.ixvovo.mmrmmenu.model.local.MenuCategoryListData;
import com.pelmelia.app.R;

import adapter.MenuListAdapter;

/**
 * The menu category list: a header with the brand and menu, then title-only rows over their
 * subcategories and category rows (the image of one of the category's items and the title) that
 * open the category when tapped.
 */
public class MenuCategoryListAdapter extends RecyclerViewBaseAdapter<MenuCategoryListData> {
    /**
     * Must differ from every display mode, so that title rows and category rows never share a view
     * type.
     */
    private static final int TYPE_TITLE = 10;

    private OnItemClickListener onItemClickListener;
    private String headerText;
    /**
     * Returned as the view type of every non-title row; setViewHolder builds the same item holder
     * for any type other than TYPE_TITLE.
     */
    private int displayMode = 104;

    public MenuCategoryListAdapter(Context context) {
        super(context);
        setFooterState(false);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** 104: category rows as list rows. */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        notifyDataSetChanged();
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
        notifyDataSetChanged();
    }

    @Override
    protected int getHeaderItemCount() {
        // Null text means no header row at all; any non-null string, even an empty one, gives one
        // header row.
        return headerText == null ? 0 : 1;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        return new SectionHeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_section_header, parent, false));
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SectionHeaderViewHolder) holder).mSectionHeader.setText(headerText);
    }

    @Override
    protected int getContentItemViewType(int position) {
        // A title-only item gets 10, and any other item gets the current display mode, 104 unless
        // setDisplayMode changed it.
        return getData(position).isTitleOnly() ? TYPE_TITLE : displayMode;
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return new SectionHeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_section_header, parent, false));
        }
        return new MenuListAdapter.ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.menu_list_item, parent, false));
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder viewHolder, MenuCategoryListData data, int viewType) {
        if (viewType == TYPE_TITLE) {
            ((SectionHeaderViewHolder) viewHolder).mSectionHeader.setText(data.getTitle());
            return;
        }
        MenuListAdapter.ItemViewHolder holder = (MenuListAdapter.ItemViewHolder) viewHolder;
        holder.title.setText(data.getTitle());
        holder.price.setVisibility(View.GONE);
        // The placeholder shows while the image loads and again if loading fails.
        Glide.with(mContext).load(data.getFeatureImage().getUrl()).placeholder(R.drawable.menu_item_placeholder)
                .error(R.drawable.menu_item_placeholder).into(holder.image);
        // The listener is read at tap time, so one set after binding still hears taps; with none
        // set, a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(data);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(MenuCategoryListData data);
    }
}
