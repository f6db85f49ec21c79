/*
 * Binds each MyCouponData to a row and drives a footer that shows a progress bar until
 * setNoMoreData(true), then the end text. Display options live in fields that are read at bind
 * time. setShowBrand and setNoMoreData refresh every row, while setItemClickable applies only to
 * rows bound after it. Text resources are looked up by name through the app config. An optional
 * delegate gets every bound row last, after the adapter has set all views and the click handler.
 */
package com.ixvovo.mmrmmycoupon;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.common.BaseAdapterViewHolderDelegate;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmmycouponapi.model.local.MyCouponData;
import com.pelmelia.app.R;

import config.AppConfigHolder;

/**
 * The my coupon list's rows: image, brand, title, the date line of the coupon's status and where it
 * can be used (or, in the transferred tab, to whom it went). The footer shows the end of the list
 * once setNoMoreData is set.
 */
public class CouponAdapter extends RecyclerViewBaseAdapter<MyCouponData> {

    /**
     * Read when a row is tapped, not when it is bound, so it can be set or replaced after rows are
     * already shown.
     */
    private OnCouponClickListener onCouponClickListener;
    private BaseAdapterViewHolderDelegate viewHolderDelegate;
    /**
     * The defaults show the brand and make rows clickable; noMoreData starts false, so the footer
     * starts with the progress bar.
     */
    private boolean showBrand = true;
    private boolean itemClickable = true;
    private boolean noMoreData;

    public CouponAdapter(Context context) {
        super(context);
    }

    public void setOnCouponClickListener(OnCouponClickListener listener) {
        this.onCouponClickListener = listener;
    }

    public void setViewHolderDelegate(BaseAdapterViewHolderDelegate delegate) {
        this.viewHolderDelegate = delegate;
    }

    public void setShowBrand(boolean showBrand) {
        this.showBrand = showBrand;
        notifyDataSetChanged();
    }

    public void setItemClickable(boolean itemClickable) {
        this.itemClickable = itemClickable;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        return new CouponViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_coupon, parent, false));
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder viewHolder, MyCouponData data, int viewType) {
        CouponViewHolder holder = (CouponViewHolder) viewHolder;
        AppConfigHolder config = AppConfigHolder.getInstance();
        ImageHelper.loadImage(mContext, holder.image, data.getCouponImageUrl());
        // The brand line needs all three conditions: the option on, a single-brand coupon, and a
        // non-empty brand name.
        holder.brand.setVisibility(showBrand && data.isSingleBrand() && !TextUtils.isEmpty(data.getBrandName()) ? View.VISIBLE : View.GONE);
        holder.brand.setText(data.getBrandName());
        holder.title.setText(data.getTitle());
        holder.duration.setText(data.getDuration());
        // The store line is chosen in order. A non-empty transfer account comes first, then the
        // all brands text, and otherwise the usable store count in its format.
        if (!TextUtils.isEmpty(data.getTransferAccount())) {
            holder.store.setText(mContext.getString(config.getStringRes("mycouponlist_transferaccount"), data.getTransferAccount()));
        } else if (data.isAll_brands_avaliable()) {
            holder.store.setText(config.getStringRes("mycouponlist_allbrands"));
        } else {
            holder.store.setText(mContext.getString(config.getStringRes("mycouponlist_usablestore"), data.getUsableStoreAmount()));
        }
        // When rows are not clickable, the listener is also set to null, so a recycled view keeps
        // no handler from an earlier bind.
        holder.itemView.setClickable(itemClickable);
        holder.itemView.setOnClickListener(itemClickable ? v -> {
            if (onCouponClickListener != null) {
                onCouponClickListener.onCouponClick(data);
            }
        } : null);
        // The delegate runs after every view is set, so whatever it changes is what the row shows.
        if (viewHolderDelegate != null) {
            viewHolderDelegate.onBindViewHolder(holder, data);
        }
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        FooterViewHolder footer = (FooterViewHolder) holder;
        // Exactly one of the two footer views is visible: the progress bar while noMoreData is
        // false, the end text once it is true.
        footer.mProgressBar.setVisibility(noMoreData ? View.GONE : View.VISIBLE);
        footer.mFooterText.setVisibility(noMoreData ? View.VISIBLE : View.GONE);
    }

    /** A tap on a row. */
    public interface OnCouponClickListener {
        void onCouponClick(MyCouponData data);
    }

    static class CouponViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView brand;
        final TextView title;
        final TextView duration;
        final TextView store;

        CouponViewHolder(View view) {
            super(view);
            // Views are looked up once per holder from item_my_coupon and reused on every bind.
            image = view.findViewById(R.id.my_coupon_image);
            brand = view.findViewById(R.id.my_coupon_brand);
            title = view.findViewById(R.id.my_coupon_title);
            duration = view.findViewById(R.id.my_coupon_duration);
            store = view.findViewById(R.id.my_coupon_store);
        }
    }
}
