/*
 * Builds the banner rows and a trailing footer row for a RecyclerView of
 * ShopPromotionalActivityBannerData. setViewHolder inflates banner cards whose aspect ratio may be
 * overridden by ShopImagesHelper's promotional activity settings, and onCreateFooterItemViewHolder
 * inflates the footer. onBindData routes each item to bindBanner. Banner taps pass the tapped data
 * to the BannerListener, while footer taps carry no data; both are dropped when no listener is
 * set.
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
import com.ixvovo.mmrmshop.ShopResourceIds;
import com.ixvovo.mmrmshop.ViewIds;
import com.ixvovo.mmrmshop.helper.ShopImagesHelper;
import com.ixvovo.mmrmshop.model.local.ShopPromotionalActivityBannerData;

import config.AppConfigHolder;

/**
 * Horizontal banner strip used as MerchandiseListAdapter's header. It shows banners plus an
 * optional footer row built by onCreateFooterItemViewHolder.
 */
public class PromotionalBannerAdapter extends RecyclerViewBaseAdapter {

    /**
     * Two callbacks: one per banner, carrying that banner's data, and one for the footer, which
     * has no data of its own.
     */
    public interface BannerListener {
        void onBannerClick(ShopPromotionalActivityBannerData data);
        void onFooterClick();
    }

    private BannerListener listener;
    private ShopImagesHelper imagesHelper;

    public PromotionalBannerAdapter(Context context) {
        super(context);
        imagesHelper = new ShopImagesHelper(mContext);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, Object object, int viewType) {
        // The cast requires every list item to be ShopPromotionalActivityBannerData.
        bindBanner(holder, (ShopPromotionalActivityBannerData) object, viewType);
    }

    public void bindBanner(RecyclerView.ViewHolder holder, ShopPromotionalActivityBannerData data, int viewType) {
        // The instanceof check limits image loading and click wiring to banner holders; any other
        // holder passed in stays as it was built.
        if (holder instanceof BannerViewHolder) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            ImageHelper.loadImage(mContext, bannerViewHolder.image, data.getImageUrl());
            // Set on each bind, so a recycled card always reports the banner currently bound to
            // it.
            bannerViewHolder.card.setOnClickListener(view -> {
                onBannerClicked(data, view);
            });
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(ShopResourceIds.promotional_banner_footer, parent, false);
        FooterViewHolder viewHolder = new FooterViewHolder(view);
        // The footer image is fixed and resolved by name through AppConfigHolder, so it is set
        // once at creation rather than on each bind.
        viewHolder.image.setImageResource(AppConfigHolder.getInstance().getDrawableId("btn_shop_ads_all_n"));
        // Wired once here because the footer callback needs no per-position data.
        viewHolder.root.setOnClickListener(view1 -> {
            onFooterClicked(view1);
        });
        return viewHolder;
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(ShopResourceIds.promotional_banner_item, parent, false);
        BannerViewHolder viewHolder = new BannerViewHolder(view);
        viewHolder.card.setCardBackgroundColor(AppConfigHolder.getInstance().getColor("image_placeholder"));
        // The card's own params object is edited in place, so a changed ratio takes effect when
        // the card is laid out.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewHolder.card.getLayoutParams();
        // Only a non-empty configured ratio replaces the ratio the inflated layout declares.
        if (!TextUtils.isEmpty(imagesHelper.getShopPromotionalActivity().getSize_ratio().getDimenRatio())) {
            params.dimensionRatio = imagesHelper.getShopPromotionalActivity().getSize_ratio().getDimenRatio();
        }
        return viewHolder;
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    private void onBannerClicked(ShopPromotionalActivityBannerData data, View view) {
        if (listener != null) {
            listener.onBannerClick(data);
        }
    }

    private void onFooterClicked(View view) {
        if (listener != null) {
            listener.onFooterClick();
        }
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        private CardView card;
        private ImageView image;

        public BannerViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(ViewIds.root_layout);
            image = itemView.findViewById(ViewIds.banner_image);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * The tap goes to the footer's root layout, so the whole footer row is clickable.
         */
        private ConstraintLayout root;
        private ImageView image;

        public FooterViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(ViewIds.root_layout);
            image = itemView.findViewById(ViewIds.banner_footer_image);
        }
    }
}
