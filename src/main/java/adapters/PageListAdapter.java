/*
 * Both row types are plain TextViews built in code. setViewHolder styles chapter rows bold on a
 * chapter background, and onBindData fills the text according to the type taken from each entry's
 * item type. The holder is an empty anonymous subclass because RecyclerView.ViewHolder is abstract
 * and the row needs no view lookups.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmcms.model.local.CMSListData;
import com.pelmelia.app.R;

/**
 * A CMS book's page list: chapter headers (type 10) and pages (type 11, "number. title"). A tap
 * on a page goes to the item click listener; headers take no taps.
 */
public class PageListAdapter extends RecyclerViewBaseAdapter<CMSListData> {
    private OnItemClickListener onItemClickListener;

    public PageListAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    protected int getContentItemViewType(int position) {
        // An empty list returns 0 without reading an entry.
        return getDataList().isEmpty() ? 0 : getData(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 16dp converted to pixels: density 2.0 gives 32 and density 1.5 gives 24.
        int padding = Math.round(16 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        // The view is created without a parent, so it needs explicit params to span the list's
        // width.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (viewType == CMSListData.TYPE_CHAPTER) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
            view.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.cms_chapter_header_background));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder viewHolder, CMSListData data, int viewType) {
        TextView view = (TextView) viewHolder.itemView;
        // Chapter holders are created only for chapter rows, so they never carry a page's click
        // listener.
        if (viewType == CMSListData.TYPE_CHAPTER) {
            view.setText(data.getTitle());
        } else {
            // The page number and title are the two format arguments of cms_page_list_item, in
            // that order.
            view.setText(mContext.getString(R.string.cms_page_list_item, data.getPageNumber(), data.getTitle()));
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(data);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(CMSListData data);
    }
}
