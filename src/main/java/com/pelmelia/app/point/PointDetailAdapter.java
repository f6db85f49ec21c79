/*
 * Feeds a RecyclerView listing point-detail records: one fixed header row with two tappable areas,
 * then content rows that are either section titles or detail cards, then a footer that shows
 * either a progress bar or text depending on the loading flag. Each record supplies its own view
 * type, and an empty list yields type 0, which is drawn as a placeholder with an image and a
 * message. Taps on the two header areas and on detail cards are passed to listeners set by the
 * caller, and each listener is checked for null when the tap happens.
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

import com.ixvovo.mmrmbase.formitem.KeyValueView;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmbase.widget.SectionHeaderViewHolder;
import com.ixvovo.mmrmnetwork.model.KeyValueBean;
import com.ixvovo.mmrmpoint.model.local.MyPointDetailData;
import com.ixvovo.wmaformview.FormView;

import theme.AppConfigManager;
import form.FormAdapter;
import number.AmountUtils;
import res.ColorRes;
import res.DimenRes;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;
import textstyle.TextStyleHelper;

public class PointDetailAdapter extends RecyclerViewBaseAdapter {

    /**
     * Both listeners may stay null; every dispatch method checks first, so taps are simply dropped
     * until a listener is set.
     */
    private OnHeaderClickListener headerListener;
    private OnItemClickListener itemListener;

    /**
     * Read only when the footer is bound; setLoading just stores the value, and the footer shows
     * it the next time it is bound.
     */
    private boolean loading = false;

    public PointDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getHeaderItemCount() {
        return 1;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        View headerView = LayoutInflater.from(mContext).inflate(LayoutRes.header_point_detail_layout, parent, false);
        HeaderViewHolder headerViewHolder = new HeaderViewHolder(headerView);
        // Click handlers are attached once, when the holder is created, and read headerListener at
        // tap time, so a listener set after creation still receives taps.
        headerViewHolder.firstLayout.setOnClickListener(this::onFirstHeaderClicked);
        headerViewHolder.secondLayout.setOnClickListener(this::onSecondHeaderClicked);
        return headerViewHolder;
    }

    @Override
    protected int getContentItemViewType(int position) {
        // While the list is empty, every content position maps to type 0, the placeholder built in
        // onCreateContentItemViewHolder; a record whose getViewType returns 0 would get the same
        // placeholder.
        if(getDataList().isEmpty()) {
            return 0;
        }else {
            MyPointDetailData item = (MyPointDetailData) getData(position);
            return item.getViewType();
        }
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        // Type 10 is a section title; every other type that reaches here gets a detail card,
        // though bindItem fills cards only for type 12.
        if(viewType == 10) {
            View headerView = LayoutInflater.from(mContext).inflate(LayoutRes.sectionheader_layout, parent, false);
            return new SectionHeaderViewHolder(headerView);
        }

        View view = LayoutInflater.from(mContext).inflate(LayoutRes.item_point_detail_layout, parent, false);
        DetailViewHolder detailViewHolder = new DetailViewHolder(view);
        detailViewHolder.container.setBackground(AppConfigManager.getInstance().getItemBackground());
        // The dimension is already in pixels, so the size is set with COMPLEX_UNIT_PX to avoid
        // scaling it a second time as sp.
        detailViewHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(DimenRes.font_x));
        detailViewHolder.titleText.setTextColor(ContextCompat.getColor(mContext, ColorRes.C11));
        return detailViewHolder;
    }

    public void bindItem(RecyclerView.ViewHolder holder, MyPointDetailData data, int viewType) {
        //設定顯示sectionHeader
        if(viewType == 10) {
            SectionHeaderViewHolder sectionHeaderViewHolder = (SectionHeaderViewHolder) holder;
            sectionHeaderViewHolder.mSectionHeader.setText(data.getTitle());
        }

        if(viewType == 12) {
            DetailViewHolder detailViewHolder = (DetailViewHolder) holder;
            detailViewHolder.titleText.setText(data.getTitle());

            String amount;
            // An amount that parses to zero or more uses the positive format, so zero counts as
            // positive; an amount parsing to -20 takes the negative format. The raw amount string,
            // not the parsed number, is what goes into the format.
            if(AmountUtils.parseAmount(data.getAmount()) >= 0) {
                amount = mContext.getString(StringRes.membership_point_format_positive, data.getAmount());
            }else {
                amount = mContext.getString(StringRes.membership_point_format_negative, data.getAmount());
            }
            detailViewHolder.amountText.setText(amount);

            // The card's form shows two key-value rows, order id then point date, and the key,
            // value and separator all share one colour and size.
            KeyValueBean keyValueBean1 = new KeyValueBean();
            keyValueBean1.setKey(mContext.getString(StringRes.my_point_detail_order_id));
            keyValueBean1.setValue(data.getId());

            KeyValueBean keyValueBean2 = new KeyValueBean();
            keyValueBean2.setKey(mContext.getString(StringRes.my_point_detail_point_date));
            keyValueBean2.setValue(data.getDatetime());

            // A fresh FormAdapter is built on every bind, so a recycled holder never keeps the
            // rows of the record it showed before.
            FormAdapter formAdapter = new FormAdapter();
            formAdapter.addItem(new KeyValueView(mContext)
                    .addKeyValueData(keyValueBean1)
                    .addKeyValueData(keyValueBean2)
                    .setKeyTextColor(ContextCompat.getColor(mContext, ColorRes.C8))
                    .setKeyTextSize(DimenRes.font_k)
                    .setValueTextColor(ContextCompat.getColor(mContext, ColorRes.C8))
                    .setValueTextSize(DimenRes.font_k)
                    .setSeparator(StringRes.input_separator_default)
                    .setSeparatorTextColor(ContextCompat.getColor(mContext, ColorRes.C8))
                    .setSeparatorTextSize(DimenRes.font_k)
                    .build());

            detailViewHolder.formView.setAdapter(formAdapter);

            // The click handler is replaced on every bind so that it carries the record this
            // recycled holder now shows, not an earlier one.
            detailViewHolder.container.setOnClickListener((view) -> onItemClicked(data, view));
        }
    }

    private void onFirstHeaderClicked(View view) {
        if(headerListener != null) {
            headerListener.onFirstClick();
        }
    }

    private void onSecondHeaderClicked(View view) {
        if(headerListener != null) {
            headerListener.onSecondClick();
        }
    }

    private void onItemClicked(MyPointDetailData item, View view) {
        if(itemListener != null) {
            itemListener.onItemClick(item);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is the empty placeholder; its image and text are set here once, since it carries
        // no record data. All other types go to the base adapter.
        if(viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_no_data, parent, false);
            EmptyViewHolder emptyViewHolder = new EmptyViewHolder(view);

            ImageView imageView = emptyViewHolder.emptyView.findViewById(IdRes.action_empty_image_view);
            imageView.setImageResource(DrawableRes.ic_cat_loading);

            TextView textView = emptyViewHolder.emptyView.findViewById(IdRes.action_empty_text_view);
            TextStyleHelper.applyStyle(textView);
            textView.setText(StringRes.pointDetailEmpty);
            return emptyViewHolder;
        }else {
            return super.onCreateContentItemViewHolder(parent, viewType);
        }
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        // When loading, only the progress bar is visible; otherwise only the footer text is, never
        // both.
        if(loading) {
            footerViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            footerViewHolder.mFooterText.setVisibility(View.GONE);
        }else {
            footerViewHolder.mProgressBar.setVisibility(View.GONE);
            footerViewHolder.mFooterText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setEmpty(boolean empty) {
        // After the base class records the flag, the whole list is redrawn so rows built for the
        // previous state are replaced.
        super.setEmpty(empty);
        notifyDataSetChanged();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setHeaderListener(OnHeaderClickListener listener) {
        this.headerListener = listener;
    }

    public void setItemListener(OnItemClickListener listener) {
        this.itemListener = listener;
    }

    public interface OnHeaderClickListener {
        void onFirstClick();
        void onSecondClick();
    }

    public interface OnItemClickListener {
        void onItemClick(MyPointDetailData data);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder viewHolder, Object item, int viewType) {
        // Every content item is cast to MyPointDetailData; a list holding any other type would
        // throw ClassCastException here.
        MyPointDetailData data = (MyPointDetailData) item;
        bindItem(viewHolder, data, viewType);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        LinearLayout firstLayout;
        LinearLayout secondLayout;

        public HeaderViewHolder(View view) {
            super(view);

            this.firstLayout = view.findViewById(IdRes.first_layout);
            this.secondLayout = view.findViewById(IdRes.second_layout);
        }
    }

    public static class DetailViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;

        ImageView icon;

        TextView titleText;

        TextView amountText;

        FormView formView;

        public DetailViewHolder(View view) {
            super(view);

            // Views are looked up once per holder, so each bind reuses them instead of searching
            // the layout again.
            this.container = view.findViewById(IdRes.container);
            this.icon = view.findViewById(IdRes.image_view);
            this.titleText = view.findViewById(IdRes.title_text_view);
            this.amountText = view.findViewById(IdRes.membership_point_text_view);
            this.formView = view.findViewById(IdRes.form_view);
        }
    }
}
