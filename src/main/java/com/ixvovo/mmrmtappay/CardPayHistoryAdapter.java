/*
 * Binds a list of card payment history entries to a RecyclerView, with section header rows and
 * history rows chosen by each entry's view type. The base adapter calls setViewHolder to inflate a
 * holder for each type and onBindData to fill it, and onBindData forwards to bindItem. A footer
 * row shows a progress bar until setLoadFinished(true) is applied. Each history row shows a
 * transaction or refund title, the formatted amount and a key-value form built from the entry's
 * meta data.
 */
package com.ixvovo.mmrmtappay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import config.AppConfigHolder;
import form.FormAdapter;
import theme.AppConfigManager;

import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmbase.widget.SectionHeaderViewHolder;
import com.ixvovo.mmrmtappay.model.backend.CardPayHistoryData;
import com.ixvovo.wmaformview.FormView;

public class CardPayHistoryAdapter extends RecyclerViewBaseAdapter {
    private Context context;

    /**
     * Read only when the footer is bound, so a change appears only after the footer is rebound.
     */
    private boolean loadFinished = false;

    public CardPayHistoryAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * View types other than the two handled here are left unbound.
     */
    public void bindItem(RecyclerView.ViewHolder viewHolder, final CardPayHistoryData data, int itemType) {
        if (itemType == CardPayHistoryData.VIEW_TYPE_SECTION_HEADER) {
            ((SectionHeaderViewHolder) viewHolder).mSectionHeader.setText(data.getTitle());
        }
        if (itemType == CardPayHistoryData.VIEW_TYPE_HISTORY_DATA) {
            HistoryViewHolder historyViewHolder = (HistoryViewHolder) viewHolder;

            historyViewHolder.titleText.setTextColor(ContextCompat.getColor(context, AppConfigHolder.getInstance().getColorId("common_list_main_text")));
            // The amount is passed as a format argument to the tappayhistory_amount string.
            historyViewHolder.amountText.setText(context.getString(AppConfigHolder.getInstance().getStringId("tappayhistory_amount"), data.getAmount()));
            // Normal transactions use the main text color, and anything else is shown as a refund
            // in the text_important color. Both branches set the amount color, so a recycled
            // holder never keeps the other branch's color.
            if (data.isTransactionTypeNormal()) {
                historyViewHolder.titleText.setText(context.getString(AppConfigHolder.getInstance().getStringId("tappayhistory_transactionamount")));
                historyViewHolder.amountText.setTextColor(ContextCompat.getColor(context, AppConfigHolder.getInstance().getColorId("common_list_main_text")));
            } else {
                historyViewHolder.titleText.setText(context.getString(AppConfigHolder.getInstance().getStringId("tappayhistory_refundamount")));
                historyViewHolder.amountText.setTextColor(ContextCompat.getColor(context, AppConfigHolder.getInstance().getColorId("text_important")));
            }
            // A new FormAdapter is built on each bind, so the meta rows always match the current
            // entry.
            FormAdapter adapter = new FormAdapter();
            // Key, value and separator all use DimenIds.textSize, and g_colon separates each key
            // from its value.
            adapter.addItem(new KeyValueView(context).addKeyValueDataList(data.getMeta())
                    .setKeyValueTextColor(ContextCompat.getColor(context, AppConfigHolder.getInstance().getColorId("common_list_second_text")))
                    .setKeyTextSize(DimenIds.textSize)
                    .setValueTextSize(DimenIds.textSize)
                    .setSeparator(AppConfigHolder.getInstance().getStringId("g_colon"))
                    .setSeparatorTextSize(DimenIds.textSize).build());
            historyViewHolder.metaForm.setAdapter(adapter);

            historyViewHolder.container.setOnClickListener(v -> onDetailClick(data, v));
        }
    }

    private void onDetailClick(CardPayHistoryData data, View v) {
    }

    public void setLoadFinished(boolean loadFinished) {
        this.loadFinished = loadFinished;
    }

    @Override
    protected int getContentItemViewType(int position) {
        // With no data the type is 0 without calling getData, so an empty list never reaches the
        // lookup and cast below.
        if (getDataList().isEmpty()) {
            return 0;
        } else {
            // Precondition: every item in the data list is a CardPayHistoryData.
            return ((CardPayHistoryData) getData(position)).getViewType();
        }
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder viewHolder, Object data, int viewType) {
        bindItem(viewHolder, (CardPayHistoryData) data, viewType);
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder viewHolder, int viewType) {
        // The footer holder is the base adapter's FooterViewHolder, as created in
        // onCreateFooterItemViewHolder.
        FooterViewHolder holder = (FooterViewHolder) viewHolder;
        if (loadFinished) {
            holder.mProgressBar.setVisibility(View.GONE);
        } else {
            holder.mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType) {
        FooterViewHolder holder = (FooterViewHolder) super.onCreateFooterItemViewHolder(parent, viewType);
        // Footer text is hidden once, at creation; after that only the progress bar changes.
        holder.mFooterText.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        // Any type other than the section header gets the history row layout.
        if (viewType == CardPayHistoryData.VIEW_TYPE_SECTION_HEADER) {
            View layout = LayoutInflater.from(context).inflate(LayoutIds.sectionHeader,
                    parent, false);
            return new SectionHeaderViewHolder(layout);
        } else {
            View layout = LayoutInflater.from(context).inflate(LayoutIds.historyItem,
                    parent, false);
            HistoryViewHolder viewHolder = new HistoryViewHolder(layout);
            // Background and amount color are set once per holder; bindItem overrides the amount
            // color on each bind.
            viewHolder.container.setBackground(AppConfigManager.getInstance().getItemBackground());
            viewHolder.amountText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text"));
            return viewHolder;
        }
    }

    /**
     * Caches the row's views, each looked up once by ID when the holder is created.
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;

        private ImageView icon;

        private TextView titleText;

        private TextView amountText;

        private FormView metaForm;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(ViewIds.containerLayout);
            icon = itemView.findViewById(ViewIds.iconImage);
            titleText = itemView.findViewById(ViewIds.titleText);
            amountText = itemView.findViewById(ViewIds.amountText);
            metaForm = itemView.findViewById(ViewIds.detailList);
        }
    }
}
