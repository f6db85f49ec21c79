/*
 * Shows point history as a RecyclerView list with one fixed header row, section header rows,
 * transaction rows and a footer that shows either a progress bar or a text. Items are
 * MyPointDetailData from the base adapter's list. Each item's getViewType picks its row kind, 10
 * for a section title and 12 for a transaction, while an empty list yields type 0 and an
 * empty-state row. Taps on rows and header entries go out through ItemClickListener and
 * HeaderActionListener. These are read at tap time, so they can be set at any point.
 */
package com.pelmelia.app.point;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmelia.app.R;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import textstyle.TextStyleHelper;
import theme.AppConfigManager;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmbase.widget.SectionHeaderViewHolder;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmpoint.model.local.MyPointDetailData;
import com.ixvovo.wmaformview.FormView;
import form.FormAdapter;

import number.AmountUtils;

public class CustomMyPointDetailRecyclerAdapter extends RecyclerViewBaseAdapter<MyPointDetailData> {

    //region View Holders
    public static class PointDetailViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.root_layout)
        RelativeLayout mRootLayout;

        @BindView(R.id.icon)
        ImageView mIcon;

        @BindView(R.id.label)
        TextView mTitle;

        @BindView(R.id.amount)
        TextView mAmount;

        @BindView(R.id.key_value_form)
        FormView mKeyValueForm;

        public PointDetailViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Holder for the single header row, which holds the transfer and transfer-history entries.
     */
    public static class PointDetailHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.point_transfer)
        LinearLayout mPointTransfer;

        @BindView(R.id.point_transfer_history)
        LinearLayout mPointTransferHistory;

        public PointDetailHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    //endregion

    //region properties

    private ItemClickListener itemClickListener;

    private HeaderActionListener headerListener;

    /**
     * Starts as false, so the footer first shows the progress bar.
     */
    private boolean noMoreData = false;

    //endregion

    //region constructors

    public CustomMyPointDetailRecyclerAdapter(Context context) {
        super(context);
    }

    //endregion

    //region getters/setters

    public void setHeaderListener(HeaderActionListener listener) {
        headerListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Only stores the flag and sends no notify, so the footer changes the next time it is bound.
     */
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    //endregion

    //region overrides

    @Override
    protected int getHeaderItemCount() {
        // One header row comes before the content, and onCreateHeaderItemViewHolder builds it.
        return 1;
    }

    @Override
    protected int getContentItemViewType(int position) {
        // With no data this asks for type 0, which onCreateContentItemViewHolder turns into the
        // empty-state row; otherwise the item's own view type decides.
        if (getDataList().isEmpty()) {
            return 0;
        }
        return getData(position).getViewType();
    }

    @Override
    public void setEmpty(boolean empty) {
        super.setEmpty(empty);
        // Refreshes every row so the empty-state row appears or goes away as soon as the flag
        // changes.
        notifyDataSetChanged();
    }


    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 0 is handled here with the empty layout, icon and text; every other type is passed
        // on to the base class.
        if (viewType == 0) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.empty_view, viewGroup, false);
            EmptyViewHolder vh = new EmptyViewHolder(v);
            ((ImageView)vh.emptyView.findViewById(R.id.empty_icon)).setImageResource(R.mipmap.img_member_pointhistory_empty_n);
            TextView emptyTextView = vh.emptyView.findViewById(R.id.empty_text);
            TextStyleHelper.applyStyle(emptyTextView);
            emptyTextView.setText(R.string.mypointdetail_empty);
            return vh;
        }

        return super.onCreateContentItemViewHolder(viewGroup, viewType);
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 10 gets a section header, and any other type, including 12, gets a transaction row.
        if (viewType == 10) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_section_header, viewGroup, false);
            return new SectionHeaderViewHolder(view);
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.formview_item_record_view, viewGroup, false);
        PointDetailViewHolder vh = new PointDetailViewHolder(view);

        // Background, title size and colour do not depend on the item, so they are set once per
        // holder rather than on each bind. getDimensionPixelSize already returns pixels, and
        // COMPLEX_UNIT_PX stops the size from being scaled a second time.
        vh.mRootLayout.setBackground(AppConfigManager.getInstance().getItemBackground());
        vh.mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.m));
        vh.mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.fixed_black));
        return vh;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup viewGroup, int index) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_point_detail_header, viewGroup, false);
        PointDetailHeaderViewHolder vh = new PointDetailHeaderViewHolder(view);

        // Both header clicks go through private methods that check headerListener, so a tap before
        // setHeaderListener does nothing.
        vh.mPointTransfer.setOnClickListener(v -> {
            onPointTransferClick(v);
        });

        vh.mPointTransferHistory.setOnClickListener(v -> {
            onPointTransferHistoryClick(v);
        });

        return vh;
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        // The cast assumes the base adapter creates a FooterViewHolder for the footer slot.
        FooterViewHolder holder = (FooterViewHolder) viewHolder;

        // When there is no more data, the progress bar is hidden and the footer text is shown;
        // otherwise the reverse.
        if (noMoreData) {
            holder.mProgressBar.setVisibility(View.GONE);
            holder.mFooterText.setVisibility(View.VISIBLE);
        } else {
            holder.mProgressBar.setVisibility(View.VISIBLE);
            holder.mFooterText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder viewHolder, MyPointDetailData data, int viewType) {

        // Only types 10 and 12 are filled in; a row of any other type stays as it was inflated.
        if (viewType == 10) {
            ((SectionHeaderViewHolder) viewHolder).mSectionHeader.setText(data.getTitle());
        }

        if (viewType == 12) {
            PointDetailViewHolder vh = (PointDetailViewHolder) viewHolder;
            vh.mTitle.setText(data.getTitle());

            // The format string is chosen from the parsed value. For example, a parsed 0 or 25
            // picks point_positiveamount and -25 picks point_negativeamount, and in both cases the
            // raw amount string is the format argument.
            String amountSign = AmountUtils.parseAmount(data.getAmount()) >= 0 ?
                    mContext.getString(R.string.point_positiveamount, data.getAmount()) :
                    mContext.getString(R.string.point_negativeamount, data.getAmount());
            vh.mAmount.setText(amountSign);

            // The form below shows two key-value lines: the transaction id and its date and time.
            KeyValueBean kv1 = new KeyValueBean();
            kv1.setKey(mContext.getString(R.string.point_txnid));
            kv1.setValue(data.getId());

            KeyValueBean kv2 = new KeyValueBean();
            kv2.setKey(mContext.getString(R.string.point_txndatetime));
            kv2.setValue(data.getDatetime());

            // A new FormAdapter is built on every bind because holders are recycled and must show
            // only the current item's id and time.
            FormAdapter adapter = new FormAdapter();
            adapter.addItem(new KeyValueView(mContext)
                    .addKeyValueData(kv1)
                    .addKeyValueData(kv2)
                    .setKeyTextColor(ContextCompat.getColor(mContext, R.color.fixed_dark_gray))
                    .setKeyTextSize(R.dimen.s)
                    .setValueTextColor(ContextCompat.getColor(mContext, R.color.fixed_dark_gray))
                    .setValueTextSize(R.dimen.s)
                    .setSeparator(R.string.g_colon)
                    .setSeparatorTextColor(ContextCompat.getColor(mContext, R.color.fixed_dark_gray))
                    .setSeparatorTextSize(R.dimen.s)
                    .build());
            vh.mKeyValueForm.setAdapter(adapter);

            // The listener is replaced on each bind, so the lambda captures this row's current
            // data and not an item bound earlier.
            vh.mRootLayout.setOnClickListener(view1 -> {
                handleItemClick(data, view1);
            });
        }
    }

    //endregion
    private void handleItemClick(MyPointDetailData data, View view) {
        // With no listener set, the tap is ignored.
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemClick(data);
        }
    }

    private void onPointTransferClick(View view) {
        if (this.headerListener != null) {
            this.headerListener.onTransferClick();
        }
    }

    private void onPointTransferHistoryClick(View view) {
        if (this.headerListener != null) {
            this.headerListener.onTransferHistoryClick();
        }
    }

    //region callbacks

    public interface ItemClickListener {
        /**
         * Receives the data item of the transaction row that was tapped.
         */
        void onItemClick(MyPointDetailData item);
    }

    /**
     * Receives taps on the two header entries; both calls are skipped while no listener is set.
     */
    public interface HeaderActionListener {
        void onTransferHistoryClick();
        void onTransferClick();
    }
    //endregion
}
