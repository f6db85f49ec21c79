/*
 * Binds the point history list. Each MyPointDetailData row's own view type chooses a month header
 * or a record layout. A record shows its title, an amount whose format depends on its sign, and a
 * time row built as a one-row form. The noMoreData flag, which setNoMoreData changes, decides
 * whether the base adapter's footer shows a spinner or its end text.
 */
package com.ixvovo.mmrmpoint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.resource.ResourceManager;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmbase.widget.SectionHeaderViewHolder;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmpoint.model.local.MyPointDetailData;
import com.ixvovo.wmaformview.FormView;
import com.pelmelia.app.R;

import form.FormAdapter;
import number.AmountUtils;

/**
 * The point history list: month headers (view type 10) and point records (12) showing their
 * title, signed amount and time; a tapped record goes to the item click listener. The footer shows
 * a spinner until setNoMoreData marks the end.
 */
public class MyPointDetailAdapter extends RecyclerViewBaseAdapter<MyPointDetailData> {
    private OnItemClickListener itemClickListener;
    /**
     * This is false until the caller reports the last page, so the footer starts out with a
     * spinner.
     */
    private boolean noMoreData;

    public MyPointDetailAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        // Rebinding the whole list is what makes the footer pick up the new flag.
        notifyDataSetChanged();
    }

    @Override
    protected int getContentItemViewType(int position) {
        // With no data this returns 0, so getData is never called on an empty list. Any type but
        // 10 gets the record layout.
        return getDataList().isEmpty() ? 0 : getData(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        // Only type 10 is a header. Types 12, 0 and any other value all inflate the record layout.
        if (viewType == 10) {
            return new SectionHeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_section_header, parent, false));
        }
        return new RecordViewHolder(LayoutInflater.from(mContext).inflate(R.layout.formview_item_record_view, parent, false));
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder viewHolder, MyPointDetailData data, int viewType) {
        // Header rows show only their title and get no click listener.
        if (viewType == 10) {
            ((SectionHeaderViewHolder) viewHolder).mSectionHeader.setText(data.getTitle());
            return;
        }
        RecordViewHolder holder = (RecordViewHolder) viewHolder;
        holder.title.setText(data.getTitle());
        // The sign is read through AmountUtils.toInt: "-30" picks point_negativeamount and "0" or
        // "50" picks point_positiveamount. Either format receives the raw amount string.
        holder.amount.setText(mContext.getString(ResourceManager.getInstance().getStringId(
                AmountUtils.toInt(data.getAmount()) >= 0 ? "point_positiveamount" : "point_negativeamount"), data.getAmount()));
        KeyValueBean time = new KeyValueBean();
        time.setKey(mContext.getString(ResourceManager.getInstance().getStringId("point_txndatetime")));
        time.setValue(data.getDatetime());
        // A new FormAdapter with a single key/value row is built on every bind, so a recycled
        // holder never keeps the previous record's time.
        FormAdapter formAdapter = new FormAdapter();
        formAdapter.addItem(new KeyValueView(mContext).addKeyValueData(time).build());
        holder.form.setAdapter(formAdapter);
        holder.itemView.setOnClickListener(v -> {
            // The listener is read when the tap happens, so a listener set after binding still
            // gets taps, and with none set the tap does nothing.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(data);
            }
        });
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        FooterViewHolder footer = (FooterViewHolder) holder;
        // Exactly one of the spinner and the end text is visible at a time.
        footer.mProgressBar.setVisibility(noMoreData ? View.GONE : View.VISIBLE);
        footer.mFooterText.setVisibility(noMoreData ? View.VISIBLE : View.GONE);
    }

    public interface OnItemClickListener {
        void onItemClick(MyPointDetailData data);
    }

    static class RecordViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView amount;
        final FormView form;

        /**
         * The three views are looked up once per holder, not on every bind.
         */
        RecordViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.label);
            amount = view.findViewById(R.id.amount);
            form = view.findViewById(R.id.key_value_form);
        }
    }
}
