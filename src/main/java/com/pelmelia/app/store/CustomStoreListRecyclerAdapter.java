/*
 * Turns StoreListData items into store rows built by StoreItemView and reports row taps through
 * StoreClickListener. setViewHolder creates each row view with the themed text colors and the
 * current corner setting. onBindData then fills the row from one item. Its layout changes when the
 * store's external meta marks it as an EC store. The setters only store flags and do not refresh
 * the list, so a change takes effect on rows created or bound afterwards.
 */
package com.pelmelia.app.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmelia.app.R;
import com.pelmelia.app.helper.ExternalMetaHelper;
import com.ixvovo.mmrmbase.resource.ResourceManager;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.model.local.StoreListData;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmstore.storeview.StoreItemView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Notice:
 *      onBindData 部分需改元件內容即可
 *      setViewHolder = item 的 layout
 *      ListViewHolder = 元件路徑
 */
public class CustomStoreListRecyclerAdapter extends RecyclerViewBaseAdapter<StoreListData> {
    /**
     * Read on every bind, so a toggle applies to each row the next time it is bound.
     */
    private boolean titleIconVisible;
    /**
     * Read both when a row is created and when it is bound: it is passed to StoreItemView and it
     * decides whether the store image is loaded.
     */
    private boolean cornerEnabled;

    private StoreClickListener listener;

    public CustomStoreListRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, StoreListData data, final int viewType) {
        // The cast holds because setViewHolder only ever returns ListViewHolder.
        ListViewHolder viewHolder = (ListViewHolder) holder;
        if (this.titleIconVisible) {
            viewHolder.mStoreTitleIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mStoreTitleIcon.setVisibility(View.GONE);
        }
        // The brand image is loaded even when the icon is hidden, so it is ready if the icon is
        // shown later.
        ImageHelper.loadImage(mContext, viewHolder.mStoreTitleIcon, data.getBrandImageUrl());
        viewHolder.mStoreTitleText.setText(data.getStoreName());
        // For an EC store, the address field shows the "ec_url" value from external meta, and the
        // divider and distance are hidden. Other stores show the street address with the divider
        // and distance visible. Both branches set the visibility explicitly, so a recycled row
        // never keeps the previous store's state.
        if (ExternalMetaHelper.isECStore(data.getStoreInformationBean().getExternal_meta())) {
            String url = ExternalMetaHelper.getValue(data.getStoreInformationBean().getExternal_meta(), "ec_url");
            viewHolder.mStoreAddress.setText(url);
            viewHolder.mDivider.setVisibility(View.GONE);
            viewHolder.mStoreDistance.setVisibility(View.GONE);
        } else {
            viewHolder.mStoreAddress.setText(data.getStoreAddress());
            viewHolder.mDivider.setVisibility(View.VISIBLE);
            viewHolder.mStoreDistance.setVisibility(View.VISIBLE);
        }

        viewHolder.mStoreTel.setText(data.getStoreTel());
        // The distance text is set even when the distance view is hidden, so the text is already
        // there when the view becomes visible again.
        String distance = data.getDistanceText(mContext);
        viewHolder.mStoreDistance.setText(distance);
        // The store image is loaded only when corners are enabled, with just the left corners
        // rounded.
        if (cornerEnabled) {
            ImageHelper.loadImageWithCorner(mContext, viewHolder.mStoreImage, data.getDisplayImageUrl(), RoundedCornersTransformation.CornerType.LEFT);
        }
        // The listener is reassigned on every bind, so a recycled row reports the item it
        // currently shows, not an earlier one.
        viewHolder.mRootLayout.setOnClickListener((v) -> handleStoreClick(data, v));
    }

    private void handleStoreClick(StoreListData store, View view) {
        if (listener != null) {
            listener.onStoreClick(store);
        }
    }

    /**
     * 設定是否有圓角
     * 圖片會用到
     * @param enabled 是否啟用
     */
    public void setCornerEnabled(boolean enabled) {
        this.cornerEnabled = enabled;
    }

    /**
     * 設定 store 點擊事件
     * @param listener store click event
     */
    public void setStoreClickListener(StoreClickListener listener) {
        this.listener = listener;
    }

    /**
     * 設定有無標題icon
     * @param enabled 是否啟用
     */
    public void setTitleIconVisible(boolean enabled) {
        this.titleIconVisible = enabled;
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        StoreItemView helper = new StoreItemView(mContext)
                .setTitleTextColor(ContextCompat.getColor(mContext, ResourceManager.getInstance().getColorResId("common_list_main_text")))
                .setAddressTextColor(ContextCompat.getColor(mContext, ResourceManager.getInstance().getColorResId("common_list_second_text")))
                .setTelTextColor(ContextCompat.getColor(mContext, ResourceManager.getInstance().getColorResId("common_list_second_text")))
                .setDistanceTextColor(ContextCompat.getColor(mContext, ResourceManager.getInstance().getColorResId("common_list_second_text")));

        helper.setIndicatorVisibility(false);
        // The corner flag is captured at creation time, so rows created before setCornerEnabled
        // keep the old StoreItemView setting.
        helper.setCornerEnabled(cornerEnabled);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full width and wrap-content height make each row span the RecyclerView, whatever
        // StoreItemView sets by default.
        helper.getRootLayout().setLayoutParams(layoutParams);
        return new ListViewHolder(helper.getRootLayout());
    }

    public static class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.root_layout)
        ConstraintLayout mRootLayout;
        @BindView(R.id.store_store_view_image)
        ImageView mStoreImage;
        @BindView(R.id.icon)
        ImageView mStoreTitleIcon;
        @BindView(R.id.label)
        TextView mStoreTitleText;
        @BindView(R.id.store_view_address)
        TextView mStoreAddress;
        @BindView(R.id.store_view_tel)
        TextView mStoreTel;
        @BindView(R.id.store_view_distance)
        TextView mStoreDistance;
        @BindView(R.id.divider)
        View mDivider;

        public ListViewHolder(View itemView) {
            super(itemView);
            // Binding happens once per holder, so the fields stay valid for every later onBindData
            // on this row.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface StoreClickListener {
        /**
         * Store 點擊事件
         * @param store 選到的門市
         */
        void onStoreClick(StoreListData store);
    }
}
