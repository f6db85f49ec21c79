/*
 * Binds TransactionHistoryData items to two layouts. getContentItemViewType picks the type from
 * each item, setViewHolder inflates the layout for it, and onBindData fills it: a header gets the
 * item's title, and a record gets its title, amount and a key/value form. The footer belongs to
 * the base adapter; here only its spinner and text visibility follow the loadFinished flag.
 */
package com.ixvovo.mmrmtransaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmbase.widget.SectionHeaderViewHolder;
import com.ixvovo.mmrmtransactionapi.model.local.TransactionHistoryData;
import com.ixvovo.wmaformview.FormView;
import com.pelmelia.app.R;

import form.FormAdapter;

/**
 * The transaction history list: month headers (view type 10) and purchases (12) showing their
 * brand, amount and key/value rows; a tapped purchase goes to the item click listener. The footer
 * shows a spinner until setLoadFinished marks the end.
 */
public class TransactionHistoryAdapter extends RecyclerViewBaseAdapter<TransactionHistoryData> {
    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener itemClickListener;
    /**
     * False until the caller reports that all pages are loaded; it is read each time the footer is
     * bound.
     */
    private boolean loadFinished;

    public TransactionHistoryAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setLoadFinished(boolean loadFinished) {
        this.loadFinished = loadFinished;
        // Rebinds every row so that the footer picks up the new flag.
        notifyDataSetChanged();
    }

    @Override
    protected int getContentItemViewType(int position) {
        // An empty list gives type 0 instead of calling getData at that position.
        return getDataList().isEmpty() ? 0 : getData(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        // Only 10 gets the header layout; 12, 0 and any other type get the record layout.
        if (viewType == 10) {
            return new SectionHeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_section_header, parent, false));
        }
        return new RecordViewHolder(LayoutInflater.from(mContext).inflate(R.layout.formview_item_record_view, parent, false));
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder viewHolder, TransactionHistoryData data, int viewType) {
        // This check must match setViewHolder, so that each cast fits the holder that was created.
        if (viewType == 10) {
            ((SectionHeaderViewHolder) viewHolder).mSectionHeader.setText(data.getTitle());
            return;
        }
        RecordViewHolder holder = (RecordViewHolder) viewHolder;
        holder.title.setText(data.getTitle());
        holder.amount.setText(data.getAmount());
        // A new FormAdapter on each bind, so a recycled holder never keeps the previous item's
        // rows.
        FormAdapter formAdapter = new FormAdapter();
        formAdapter.addItem(new KeyValueView(mContext).addKeyValueDataList(data.getTxMeta()).setSeparator(R.string.g_colon).build());
        holder.form.setAdapter(formAdapter);
        // The listener is read when the tap happens, so one set after binding still receives it.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(data);
            }
        });
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        FooterViewHolder footer = (FooterViewHolder) holder;
        // Exactly one of the spinner and the footer text is visible at a time.
        footer.mProgressBar.setVisibility(loadFinished ? View.GONE : View.VISIBLE);
        footer.mFooterText.setVisibility(loadFinished ? View.VISIBLE : View.GONE);
    }

    public interface OnItemClickListener {
        void onItemClick(TransactionHistoryData data);
    }

    /**
     * Finds the record layout's three views once, so that binding does not have to look them up
     * again.
     */
    static class RecordViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView amount;
        final FormView form;

        RecordViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.label);
            amount = view.findViewById(R.id.amount);
            form = view.findViewById(R.id.key_value_form);
        }
    }
}
