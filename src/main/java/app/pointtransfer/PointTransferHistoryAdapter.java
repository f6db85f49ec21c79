/*
 * Feeds a RecyclerView with point-transfer history: section header rows, data rows, and one fixed
 * footer. The view type for each position comes from PointTransferHistoryData. setViewHolder picks
 * the layout for that type and bindView fills it. A data row shows a formatted amount and a
 * key/value form built from the item's meta entries.
 */
package app.pointtransfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmelia.app.model.local.PointTransferHistoryData;
import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmbase.widget.SectionHeaderViewHolder;
import com.ixvovo.wmaformview.FormView;

import form.FormAdapter;
import res.ColorRes;
import res.DimenRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

public class PointTransferHistoryAdapter extends RecyclerViewBaseAdapter {
    private Context context;

    public PointTransferHistoryAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getContentItemViewType(int position) {
        // The empty check avoids calling getData on an empty list and falls back to type 0.
        return getDataList().isEmpty() ? 0 : ((PointTransferHistoryData) getData(position)).getViewType();
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, Object data, int viewType) {
        bindView(holder, (PointTransferHistoryData) data, viewType);
    }

    @Override
    protected int getFooterItemCount() {
        // The footer is counted even when there is no data, so the list always ends with it.
        return 1;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewBaseAdapter.FooterViewHolder viewHolder =
                (FooterViewHolder) super.onCreateFooterItemViewHolder(parent, viewType);
        // The footer's progress bar is hidden and its text is fixed, so it acts as a static
        // end-of-history marker rather than a loading row.
        viewHolder.mFooterText.setText(StringRes.history_footer);
        viewHolder.mProgressBar.setVisibility(View.GONE);

        return viewHolder;
    }

    @Override
    public RecyclerView.ViewHolder
    setViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        View view;

        // Any type other than the section header gets the item layout and an ItemViewHolder.
        if (viewType == PointTransferHistoryData.VIEW_TYPE_SECTION_HEADER) {
            view = LayoutInflater.from(context)
                    .inflate(LayoutRes.section_header, parent, false);
            holder = new SectionHeaderViewHolder(view);
        } else {
            view = LayoutInflater.from(context)
                    .inflate(LayoutRes.history_item, parent, false);
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    /**
     * Only the section-header and data types are filled in; any other view type is left as
     * inflated.
     */
    public void bindView(RecyclerView.ViewHolder item, PointTransferHistoryData ptData, int viewType) {
        if (viewType == PointTransferHistoryData.VIEW_TYPE_SECTION_HEADER) {
            ((SectionHeaderViewHolder) item).mSectionHeader.setText(ptData.getHeaderTitle());
        }

        if (viewType == PointTransferHistoryData.VIEW_TYPE_DATA) {
            ItemViewHolder viewHolder = (ItemViewHolder) item;
            String title;
            // Zero counts as positive. Example: an amount of -5 goes to amount_negative with the
            // argument "-5", sign included by String.valueOf.
            if (ptData.getAmount() >= 0) {
                title = context.getString(StringRes.amount_positive, String.valueOf(ptData.getAmount()));
            } else {
                title = context.getString(StringRes.amount_negative, String.valueOf(ptData.getAmount()));
            }
            viewHolder.amountText.setText(title);
            // A new FormAdapter and KeyValueView are built on every bind and replace whatever
            // adapter the recycled FormView held, so rows never show stale entries.
            FormAdapter adapter = new FormAdapter();
            KeyValueView keyValueView = new KeyValueView(context);
            adapter.addItem(keyValueView.addKeyValueDataList(ptData.getMeta(context))
                    .setKeyValueTextColor(ContextCompat.getColor(context, ColorRes.key_value_text))
                    .setKeyValueTextSize(DimenRes.key_value_text_size)
                    .setSeparator(StringRes.key_value_separator).build());
            viewHolder.formView.setAdapter(adapter);
        }
    }

    /**
     * Its views are looked up once by id when the holder is created and are then reused on each
     * bind.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private TextView amountText;
        private FormView formView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(IdRes.container);
            this.amountText = itemView.findViewById(IdRes.amount_text);
            this.formView = itemView.findViewById(IdRes.form_view);
        }
    }
}
