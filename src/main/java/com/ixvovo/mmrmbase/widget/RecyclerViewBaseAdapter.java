package com.ixvovo.mmrmbase.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmelia.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of header rows, then the data rows (or, with no data and the empty flag set, one empty
 * row of content type 0), then footer rows. Subclasses make the data rows' holders in
 * setViewHolder and fill them in onBindData, which gets the row's view type.
 */
public abstract class RecyclerViewBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    protected Context mContext;
    private final List<T> dataList = new ArrayList<>();
    private boolean empty;
    private boolean footerState = true;

    public RecyclerViewBaseAdapter(Context context) {
        this.mContext = context;
    }

    public abstract RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType);

    /** Fills a data row; viewType is the row's content view type. */
    public abstract void onBindData(RecyclerView.ViewHolder viewHolder, T data, int viewType);

    public List<T> getDataList() {
        return dataList;
    }

    /** The data item at a position among the data rows. */
    public T getData(int position) {
        return dataList.get(position);
    }

    public void addAll(List<? extends T> items) {
        dataList.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /** With no data, an empty flag shows the empty row in place of the data rows. */
    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    protected int getHeaderItemCount() {
        return 0;
    }

    /**
     * One footer row under the data while the footer is on, also before the first page: it is the
     * row that a paged list's first layout shows, so that its EndlessScrollListener asks for that page.
     */
    protected int getFooterItemCount() {
        return footerState ? 1 : 0;
    }

    /** Turns the footer row under the data on or off. */
    public void setFooterState(boolean footerState) {
        this.footerState = footerState;
        notifyDataSetChanged();
    }

    protected int getContentItemCount() {
        return dataList.isEmpty() ? (empty ? 1 : 0) : dataList.size();
    }

    /** The view type of a data row; position counts among the data rows. */
    protected int getContentItemViewType(int position) {
        return 0;
    }

    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        throw new IllegalStateException("No header row in " + getClass().getName());
    }

    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        return setViewHolder(parent, viewType);
    }

    protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType) {
        return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_footer, parent, false));
    }

    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return getHeaderItemCount() + getContentItemCount() + getFooterItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int content = position - getHeaderItemCount();
        if (content < 0) {
            return TYPE_HEADER;
        }
        return content < getContentItemCount() ? getContentItemViewType(content) : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderItemViewHolder(parent, viewType);
        }
        if (viewType == TYPE_FOOTER) {
            return onCreateFooterItemViewHolder(parent, viewType);
        }
        return onCreateContentItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int content = position - getHeaderItemCount();
        if (content < 0) {
            onBindHeaderItemViewHolder(holder, position);
        } else if (content >= getContentItemCount()) {
            onBindFooterItemViewHolder(holder, content - getContentItemCount());
        } else if (!dataList.isEmpty()) {
            onBindData(holder, getData(content), getItemViewType(position));
        }
    }

    /** The empty row: emptyView is the whole row. */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public View emptyView;

        public EmptyViewHolder(View view) {
            super(view);
            emptyView = view;
        }
    }

    /** The footer row: a spinner while more may come, a text at the end of the list. */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar mProgressBar;
        public TextView mFooterText;

        public FooterViewHolder(View view) {
            super(view);
            mProgressBar = view.findViewById(R.id.footer_progress_bar);
            mFooterText = view.findViewById(R.id.footer_text);
        }
    }
}
