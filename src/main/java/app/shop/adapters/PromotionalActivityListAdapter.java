/*
 * Displays promotional activities in a RecyclerView, mixing section-header rows and image-card
 * rows drawn from a list of ShopPromotionalActivityListData. The base adapter asks
 * getContentItemViewType for each position's type, and setViewHolder builds the matching holder.
 * onBindData then hands each item to bindItem. Card aspect ratio comes from ShopImagesHelper's
 * configured ratio when a holder is created, and taps on activity cards go to the listener given
 * to setListener, if there is one.
 */
package app.shop.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmbase.widget.SectionHeaderViewHolder;
import com.ixvovo.mmrmshop.ShopResourceIds;
import com.ixvovo.mmrmshop.ViewIds;
import com.ixvovo.mmrmshop.helper.ShopImagesHelper;
import com.ixvovo.mmrmshop.model.local.ShopPromotionalActivityListData;

import config.AppConfigHolder;

public class PromotionalActivityListAdapter extends RecyclerViewBaseAdapter {

    public interface PromotionalActivityListener {
        void onItemClick(ShopPromotionalActivityListData data);
    }

    /**
     * Null until setListener is called; while it is null, taps are ignored.
     */
    private PromotionalActivityListener listener;
    /**
     * Built once from the context in the constructor and read each time an item holder is created,
     * to get the card ratio.
     */
    private ShopImagesHelper imagesHelper;

    public PromotionalActivityListAdapter(Context context) {
        super(context);
        imagesHelper = new ShopImagesHelper(mContext);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, Object object, int viewType) {
        // Casts directly, so the data list must hold only ShopPromotionalActivityListData; any
        // other type throws ClassCastException here.
        bindItem(holder, (ShopPromotionalActivityListData) object, viewType);
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view;
        RecyclerView.ViewHolder viewHolder;
        // 2 is the section header; every other type is an activity item
        if (viewType != ShopPromotionalActivityListData.VIEW_TYPE_SECTION_HEADER) {
            view = layoutInflater.inflate(ShopResourceIds.promotional_activity_item, parent, false);
            PromotionalActivityViewHolder itemViewHolder = new PromotionalActivityViewHolder(view);
            // The placeholder colour shows behind the card until the image loads.
            itemViewHolder.card.setCardBackgroundColor(AppConfigHolder.getInstance().getColor("image_placeholder"));
            // This is the card's own layout params object, edited in place, so the new ratio
            // applies when the view is first laid out without a setLayoutParams call.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) itemViewHolder.card.getLayoutParams();
            // An empty ratio string keeps whatever dimension ratio the inflated layout declares.
            if (!TextUtils.isEmpty(imagesHelper.getShopPromotionalActivity().getSize_ratio().getDimenRatio())) {
                params.dimensionRatio = imagesHelper.getShopPromotionalActivity().getSize_ratio().getDimenRatio();
            }
            viewHolder = itemViewHolder;
        } else {
            view = layoutInflater.inflate(ShopResourceIds.section_header, parent, false);
            viewHolder = new SectionHeaderViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    protected int getContentItemViewType(int position) {
        // With no data, the type falls back to 0 instead of reading a position that does not
        // exist.
        if (getDataList().isEmpty()) {
            return 0;
        }
        // The type is stored on each data item, so headers and activities can be interleaved in
        // any order.
        return ((ShopPromotionalActivityListData) getData(position)).getViewType();
    }

    public void bindItem(RecyclerView.ViewHolder holder, ShopPromotionalActivityListData data, int viewType) {
        // section header
        if (viewType == ShopPromotionalActivityListData.VIEW_TYPE_SECTION_HEADER) {
            SectionHeaderViewHolder headerViewHolder = ((SectionHeaderViewHolder) holder);
            headerViewHolder.mSectionHeader.setText(data.getTitle());
        }

        // activity item
        if (viewType == ShopPromotionalActivityListData.VIEW_TYPE_SECTION_DATA) {
            PromotionalActivityViewHolder itemViewHolder = ((PromotionalActivityViewHolder) holder);
            ImageHelper.loadImage(mContext, itemViewHolder.image, data.getImageUrl());
            // The click listener is replaced on every bind, so a recycled card reports the item it
            // currently shows rather than the one it was first bound to.
            itemViewHolder.card.setOnClickListener(view -> {
                onItemClicked(data, view);
            });
        }
    }

    public void setListener(PromotionalActivityListener listener) {
        this.listener = listener;
    }

    private void onItemClicked(ShopPromotionalActivityListData data, View view) {
        if (listener != null) {
            listener.onItemClick(data);
        }
    }

    public static class PromotionalActivityViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both views are looked up once per holder, so binding does not repeat findViewById calls.
         */
        private CardView card;
        private ImageView image;

        public PromotionalActivityViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(ViewIds.root_layout);
            image = itemView.findViewById(ViewIds.banner_image);
        }
    }
}
