/*
 * Drives a RecyclerView of merchandise whose single optional header row is itself a horizontal
 * RecyclerView, backed by a PromotionalBannerAdapter that this adapter owns. The header count
 * follows the banner adapter's data, so setData both fills that inner adapter and decides whether
 * the header row exists. Content rows get their type from getContentItemViewType; setViewHolder
 * builds and styles a matching holder once, and bindMerchandise fills it for each position. Banner
 * clicks pass through to bannerListener, and merchandise clicks fire merchandiseClickListener and
 * then listener, each only if set.
 */
package app.shop.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.ImageContentView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmbase.widget.SectionHeaderViewHolder;
import com.ixvovo.mmrmbase.widget.TicketImageView;
import com.ixvovo.mmrmshop.ColorIds;
import com.ixvovo.mmrmshop.DimenIds;
import com.ixvovo.mmrmshop.ShopResourceIds;
import com.ixvovo.mmrmshop.ViewIds;
import com.ixvovo.mmrmshop.helper.ShopImagesHelper;
import com.ixvovo.mmrmshop.model.local.MerchandiseListData;
import com.ixvovo.mmrmshop.model.local.ShopPromotionalActivityBannerData;

import config.AppConfigHolder;
import theme.AppConfigManager;
import app.checkout.view.TicketImageContentView;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Merchandise list adapter (the shop's merchandise screen, promotion and additional lists). An
 * optional horizontal banner strip is the single header row. Every other item is a section header (type 10), a list row (104) or a grid cell, depending on
 * contentViewType.
 */
public class MerchandiseListAdapter extends RecyclerViewBaseAdapter {

    public interface MerchandiseClickListener {
        void onItemClick(MerchandiseListData data);
    }

    /**
     * Created in the constructor and attached to the header's inner list, so the banner data and
     * footer state live here rather than in any header holder.
     */
    private PromotionalBannerAdapter bannerAdapter;
    /**
     * Outer listener that the wrapper registered in the constructor forwards banner and footer
     * clicks to. The wrapper reads this field on each click, so it can be set or replaced at any
     * time.
     */
    private PromotionalBannerAdapter.BannerListener bannerListener;
    private MerchandiseClickListener merchandiseClickListener;
    private MerchandiseListener listener;
    /**
     * View type used for every item that is not a section header. It stays 0 until
     * setContentViewType is called; 104 selects list rows and any other value selects grid cells.
     */
    private int contentViewType;

    public MerchandiseListAdapter(Context context) {
        super(context);
        this.bannerAdapter = new PromotionalBannerAdapter(mContext);
        // A fixed wrapper is registered instead of bannerListener itself, so bannerListener can be
        // assigned after construction or left null without touching the banner adapter.
        bannerAdapter.setListener(new PromotionalBannerAdapter.BannerListener() {
            @Override
            public void onBannerClick(ShopPromotionalActivityBannerData data) {
                if (bannerListener != null) {
                    bannerListener.onBannerClick(data);
                }
            }

            @Override
            public void onFooterClick() {
                if (bannerListener != null) {
                    bannerListener.onFooterClick();
                }
            }
        });
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, Object object, int viewType) {
        bindMerchandise(holder, (MerchandiseListData) object, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(ShopResourceIds.merchandise_list_header, parent, false);
        HeaderViewHolder viewHolder = new HeaderViewHolder(view);
        // 左右滑動
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        // Dividers use the themed drawable and follow the layout manager's horizontal orientation,
        // so they are drawn between banners that sit side by side.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(AppConfigManager.getInstance().getDividerDrawable());
        viewHolder.list.setLayoutManager(linearLayoutManager);
        // The same bannerAdapter instance is attached each time a header holder is created, so
        // every header holder shows one shared data set.
        viewHolder.list.setAdapter(bannerAdapter);
        viewHolder.list.addItemDecoration(dividerItemDecoration);

        return viewHolder;
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view;
        // 104: list row, 10: section header, otherwise grid cell
        if (viewType == 104) {
            ImageContentView imageContentView = new TicketImageContentView(mContext);
            imageContentView.setIndicatorVisibility(false);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageContentView.getRootLayout().setLayoutParams(params);
            MerchandiseViewHolder merchandiseViewHolder = new MerchandiseViewHolder(imageContentView.getRootLayout());
            // Mask corner radius, text colour and text size are set once here; bindMerchandise
            // only changes the mask colour and mask text for each item.
            merchandiseViewHolder.image.setMaskCorner(1, mContext.getResources().getDimensionPixelSize(DimenIds.mask_corner_radius));
            merchandiseViewHolder.image.setMaskTextColor(ContextCompat.getColor(mContext, ColorIds.mask_text));
            merchandiseViewHolder.image.setMaskTextSize(DimenIds.mask_text_size);
            merchandiseViewHolder.image.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The promotion label text is fixed per holder; bindMerchandise only toggles its
            // visibility for list rows.
            merchandiseViewHolder.promotionLabel.setBackground(AppConfigManager.getInstance().getTagBackground());
            merchandiseViewHolder.promotionLabel.setText(AppConfigHolder.getInstance().getStringId("shopmerchandiselist_promotionapplied"));
            merchandiseViewHolder.promotionLabel.setTextColor(AppConfigHolder.getInstance().getColor("common_tag_main_text"));

            viewHolder = merchandiseViewHolder;
        } else if (viewType == MerchandiseListData.VIEW_TYPE_SECTION_HEADER) {
            view = layoutInflater.inflate(ShopResourceIds.section_header, parent, false);
            viewHolder = new SectionHeaderViewHolder(view);
        } else {
            view = layoutInflater.inflate(ShopResourceIds.merchandise_grid_item, parent, false);
            MerchandiseGridViewHolder merchandiseGridViewHolder = new MerchandiseGridViewHolder(view);
            // The grid image's aspect ratio comes from ShopImagesHelper's merchandise list
            // setting. When that ratio string is empty, the layout's own dimensionRatio is left
            // unchanged.
            ShopImagesHelper shopImagesHelper = new ShopImagesHelper(mContext);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) merchandiseGridViewHolder.image.getLayoutParams();
            if (!TextUtils.isEmpty(shopImagesHelper.getShopMerchandiseList().getSize_ratio().getDimenRatio())) {
                params.dimensionRatio = shopImagesHelper.getShopMerchandiseList().getSize_ratio().getDimenRatio();
            }
            // Theme backgrounds and text colours are applied once per grid holder, since they do
            // not vary by item.
            merchandiseGridViewHolder.root.setBackground(AppConfigManager.getInstance().getItemBackground());

            merchandiseGridViewHolder.promotionTitle.setBackground(AppConfigManager.getInstance().getTagBackground());
            merchandiseGridViewHolder.promotionTitle.setTextColor(AppConfigHolder.getInstance().getColor("common_tag_main_text"));
            merchandiseGridViewHolder.summary.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text"));
            merchandiseGridViewHolder.title.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text"));
            merchandiseGridViewHolder.originalPrice.setTextColor(AppConfigHolder.getInstance().getColor("common_detail_content_foreground_second_text"));
            merchandiseGridViewHolder.discountedPrice.setTextColor(AppConfigHolder.getInstance().getColor("common_list_emphasize_text"));

            // Same mask set-up as for list rows, except for the first argument to setMaskCorner.
            merchandiseGridViewHolder.image.setMaskCorner(2, mContext.getResources().getDimensionPixelSize(DimenIds.mask_corner_radius));
            merchandiseGridViewHolder.image.setMaskTextColor(ContextCompat.getColor(mContext, ColorIds.mask_text));
            merchandiseGridViewHolder.image.setMaskTextSize(DimenIds.mask_text_size);
            merchandiseGridViewHolder.image.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder = merchandiseGridViewHolder;
        }
        return viewHolder;
    }

    @Override
    protected int getContentItemViewType(int position) {
        // Returns 0 while the data list is empty, before any element is read by position.
        if (getDataList().isEmpty()) {
            return 0;
        }
        MerchandiseListData merchandiseListData = (MerchandiseListData) getDataList().get(position);
        // Only the section-header type comes from the item itself. Every other item takes the
        // adapter-wide contentViewType, so one call to setContentViewType switches all rows
        // between list and grid layout.
        if (merchandiseListData.getViewType() == MerchandiseListData.VIEW_TYPE_SECTION_HEADER) {
            return MerchandiseListData.VIEW_TYPE_SECTION_HEADER;
        }
        return contentViewType;
    }

    @Override
    protected int getHeaderItemCount() {
        // One header row holds the banner strip when the banner adapter has at least one item. An
        // empty banner list removes the strip entirely.
        if (bannerAdapter.getDataList().isEmpty()) {
            return 0;
        } else {
            return 1;
        }
    }

    public void setBannerListener(PromotionalBannerAdapter.BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void setListener(MerchandiseListener listener) {
        this.listener = listener;
    }

    public void setMerchandiseClickListener(MerchandiseClickListener merchandiseClickListener) {
        this.merchandiseClickListener = merchandiseClickListener;
    }

    public void setData(List data) {
        // Replaces rather than appends: existing banner data is cleared first, then the new list
        // is added. The data goes to the banner adapter, not to this adapter's own content list.
        if (!bannerAdapter.getDataList().isEmpty()) {
            bannerAdapter.clear();
        }
        bannerAdapter.addAll(data);
        // Refreshes the outer list, because the header count may change from zero to one or back
        // after the banner data changes.
        notifyDataSetChanged();
    }


    public void setFooterVisible(boolean isFooterVisible) {
        // Footer visibility is state of the banner adapter; this adapter keeps no copy of it.
        bannerAdapter.setFooterState(isFooterVisible);
    }

    public void setContentViewType(int viewType) {
        this.contentViewType = viewType;
        // A full refresh is needed because changing the type changes which holder class every
        // non-header row needs.
        notifyDataSetChanged();
    }


    /**
     * Holds the inner banner RecyclerView, which onCreateHeaderItemViewHolder configures with the
     * shared banner adapter.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView list;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            list = itemView.findViewById(ViewIds.banner_list);
        }
    }

    /**
     * Views of a list row; the ids are looked up inside the TicketImageContentView root built in
     * setViewHolder.
     */
    public static class MerchandiseViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout root;
        private TicketImageView image;
        private TextView title;
        private TextView summary;
        private TextView originalPrice;
        private TextView discountedPrice;
        private TextView promotionLabel;

        public MerchandiseViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(ViewIds.root_layout);
            image = itemView.findViewById(ViewIds.ticket_image);
            title = itemView.findViewById(ViewIds.list_title);
            summary = itemView.findViewById(ViewIds.list_summary);
            originalPrice = itemView.findViewById(ViewIds.list_original_price);
            discountedPrice = itemView.findViewById(ViewIds.list_discounted_price);
            promotionLabel = itemView.findViewById(ViewIds.promotion_tag);
        }
    }

    /**
     * Views of a grid cell inflated from merchandise_grid_item. Unlike list rows, it has a
     * separate tagIcon view and a promotionTitle that shows the item's own promotion text.
     */
    public static class MerchandiseGridViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout root;
        private TicketImageView image;
        private ImageView tagIcon;
        private TextView title;
        private TextView summary;
        private TextView originalPrice;
        private TextView discountedPrice;
        private TextView promotionTitle;

        public MerchandiseGridViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(ViewIds.root_layout);
            image = itemView.findViewById(ViewIds.grid_image);
            tagIcon = itemView.findViewById(ViewIds.grid_tag_icon);
            title = itemView.findViewById(ViewIds.grid_title);
            summary = itemView.findViewById(ViewIds.grid_summary);
            originalPrice = itemView.findViewById(ViewIds.grid_original_price);
            discountedPrice = itemView.findViewById(ViewIds.grid_discounted_price);
            promotionTitle = itemView.findViewById(ViewIds.promotion_tag);
        }
    }

    /**
     * The third argument is the view type: 10 binds a section header, 104 a list row and any
     * other type a grid cell, as setViewHolder built them.
     */
    public void bindMerchandise(RecyclerView.ViewHolder holder, MerchandiseListData data, int viewType) {
        // section header
        if (viewType == MerchandiseListData.VIEW_TYPE_SECTION_HEADER) {
            // The cast holds only because setViewHolder built a SectionHeaderViewHolder for this
            // same view type.
            SectionHeaderViewHolder sectionHeaderViewHolder = ((SectionHeaderViewHolder) holder);
            sectionHeaderViewHolder.mSectionHeader.setText(data.getTitle());
        }

        // list row
        if (viewType == 104) {
            MerchandiseViewHolder merchandiseViewHolder = (MerchandiseViewHolder) holder;
            // Resets the image to the placeholder before the load starts, so the previous item's
            // picture is replaced right away on a recycled holder.
            merchandiseViewHolder.image.setImageResource(AppConfigHolder.getInstance().getDrawableId("img_common_placeholder_pic_n"));
            // For list rows the image gets rounded corners only on its left side; grid cells round
            // the top side.
            ImageHelper.loadImageWithCorner(mContext, merchandiseViewHolder.image.getImageView(), data.getFeatureImage().getUrl(), RoundedCornersTransformation.CornerType.LEFT);

            merchandiseViewHolder.title.setText(data.getTitle());
            merchandiseViewHolder.summary.setText(data.getSummary());
            // Price display has three cases. With no discounted price, the original price fills
            // the discounted slot and the original view is hidden. When both strings are equal,
            // e.g. "500" and "500", only the discounted price shows. Otherwise, e.g. original
            // "1000" and discounted "800", the original is shown struck through beside the
            // discounted one.
            if (TextUtils.isEmpty(data.getDiscountedPrice())) {
                merchandiseViewHolder.originalPrice.setVisibility(View.GONE);
                merchandiseViewHolder.originalPrice.setText("");
                merchandiseViewHolder.discountedPrice.setText(mContext.getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(data.getIntOriginalPrice())));
            } else {
                // The comparison is on the raw strings, so "1000" and "1000.0" count as different
                // and both prices are shown.
                if (TextUtils.equals(data.getOriginalPrice(), data.getDiscountedPrice())) {
                    merchandiseViewHolder.originalPrice.setVisibility(View.GONE);
                    merchandiseViewHolder.originalPrice.setText("");
                } else {
                    merchandiseViewHolder.originalPrice.setVisibility(View.VISIBLE);
                    merchandiseViewHolder.originalPrice.setText(mContext.getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(data.getIntOriginalPrice())));
                    // The strike-through flag is OR-ed into the existing paint flags, so other
                    // flags on the view are kept.
                    merchandiseViewHolder.originalPrice.setPaintFlags(merchandiseViewHolder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                merchandiseViewHolder.discountedPrice.setText(mContext.getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(data.getIntDiscountedPrice())));
            }

            // Tags are matched exactly. Any tag other than "new" or "hot", including null, clears
            // the corner icon so a recycled row does not keep an old one.
            if (TextUtils.equals(data.getTag(), "new")) {
                merchandiseViewHolder.image.getTopLeftIconImageView().setImageResource(AppConfigHolder.getInstance().getDrawableId("img_shop_tag_new_n"));
            } else if (TextUtils.equals(data.getTag(), "hot")) {
                merchandiseViewHolder.image.getTopLeftIconImageView().setImageResource(AppConfigHolder.getInstance().getDrawableId("img_shop_tag_hot_n"));
            } else {
                merchandiseViewHolder.image.getTopLeftIconImageView().setImageDrawable(null);
            }

            // Out-of-stock items get a coloured mask with a text label. Otherwise both are
            // cleared, which matters because holders are reused across items.
            if (data.isOutOfStock()) {
                merchandiseViewHolder.image.setMaskColor(ContextCompat.getColor(mContext, ColorIds.mask_out_of_stock));
                merchandiseViewHolder.image.setMaskText(mContext.getString(AppConfigHolder.getInstance().getStringId("shopmerchandiselist_outofstock")));
            } else {
                merchandiseViewHolder.image.clearMaskColor();
                merchandiseViewHolder.image.setMaskText("");
            }

            if (data.isPromotionExist()) {
                merchandiseViewHolder.promotionLabel.setVisibility(View.VISIBLE);
            } else {
                merchandiseViewHolder.promotionLabel.setVisibility(View.GONE);
            }

            // A new click listener is set on every bind, so the lambda captures the current item
            // rather than one bound earlier to this holder.
            merchandiseViewHolder.root.setOnClickListener(view -> {
                onListItemClicked(data, view);
            });
        }

        // grid cell
        if (viewType != MerchandiseListData.VIEW_TYPE_SECTION_HEADER && viewType != 104) {
            // Any type other than the section header and 104 lands here, including the default
            // contentViewType of 0.
            MerchandiseGridViewHolder merchandiseGridViewHolder = (MerchandiseGridViewHolder) holder;
            // Unlike list rows, no placeholder is set before loading, and the corners are rounded
            // at the top.
            ImageHelper.loadImageWithCorner(mContext, merchandiseGridViewHolder.image.getImageView(), data.getFeatureImage().getUrl(), RoundedCornersTransformation.CornerType.TOP);

            merchandiseGridViewHolder.title.setText(data.getTitle());
            // An empty or null summary hides the summary view instead of showing a blank line.
            // List rows set the summary text without this check.
            if (TextUtils.isEmpty(data.getSummary())) {
                merchandiseGridViewHolder.summary.setVisibility(View.GONE);
            } else {
                merchandiseGridViewHolder.summary.setVisibility(View.VISIBLE);
                merchandiseGridViewHolder.summary.setText(data.getSummary());
            }

            if (data.isOutOfStock()) {
                merchandiseGridViewHolder.image.setMaskColor(ContextCompat.getColor(mContext, ColorIds.mask_out_of_stock));
                merchandiseGridViewHolder.image.setMaskText(mContext.getString(AppConfigHolder.getInstance().getStringId("shopmerchandiselist_outofstock")));
            } else {
                merchandiseGridViewHolder.image.clearMaskColor();
                merchandiseGridViewHolder.image.setMaskText("");
            }

            // Same three-way price rule as list rows: no discount, equal strings, or a distinct
            // discounted price with the original struck through.
            if (TextUtils.isEmpty(data.getDiscountedPrice())) {
                merchandiseGridViewHolder.originalPrice.setVisibility(View.GONE);
                merchandiseGridViewHolder.originalPrice.setText("");
                merchandiseGridViewHolder.discountedPrice.setText(mContext.getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(data.getIntOriginalPrice())));
            } else {
                if (TextUtils.equals(data.getOriginalPrice(), data.getDiscountedPrice())) {
                    merchandiseGridViewHolder.originalPrice.setVisibility(View.GONE);
                    merchandiseGridViewHolder.originalPrice.setText("");
                } else {
                    merchandiseGridViewHolder.originalPrice.setVisibility(View.VISIBLE);
                    merchandiseGridViewHolder.originalPrice.setText(mContext.getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(data.getIntOriginalPrice())));
                    merchandiseGridViewHolder.originalPrice.setPaintFlags(merchandiseGridViewHolder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                merchandiseGridViewHolder.discountedPrice.setText(mContext.getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(data.getIntDiscountedPrice())));
            }


            // In grid cells the tag icon is a separate ImageView, cleared for any tag other than
            // "new" or "hot".
            if (TextUtils.equals(data.getTag(), "new")) {
                merchandiseGridViewHolder.tagIcon.setImageResource(AppConfigHolder.getInstance().getDrawableId("img_shop_tag_new_n"));
            } else if (TextUtils.equals(data.getTag(), "hot")) {
                merchandiseGridViewHolder.tagIcon.setImageResource(AppConfigHolder.getInstance().getDrawableId("img_shop_tag_hot_n"));
            } else {
                merchandiseGridViewHolder.tagIcon.setImageDrawable(null);
            }

            // Grid cells show the item's own promotion title text, whereas list rows show a fixed
            // label.
            if (data.isPromotionExist()) {
                merchandiseGridViewHolder.promotionTitle.setText(data.getPromotionTitle());
                merchandiseGridViewHolder.promotionTitle.setVisibility(View.VISIBLE);
            } else {
                merchandiseGridViewHolder.promotionTitle.setVisibility(View.GONE);
            }

            merchandiseGridViewHolder.root.setOnClickListener(view -> {
                onGridItemClicked(data, view);
            });
        }
    }

    /**
     * Both listeners are notified, merchandiseClickListener first and then listener through
     * handleItemClick. Either may be null and is then skipped.
     */
    private void onListItemClicked(MerchandiseListData data, View view) {
        if (merchandiseClickListener != null) {
            merchandiseClickListener.onItemClick(data);
        }
        handleItemClick(data, view);
    }

    private void handleItemClick(MerchandiseListData data, View view) {
        if (listener != null) listener.onItemClick(data);
    }

    /**
     * Same dispatch as onListItemClicked, used for grid cells.
     */
    private void onGridItemClicked(MerchandiseListData data, View view) {
        if (merchandiseClickListener != null) {
            merchandiseClickListener.onItemClick(data);
        }
        handleItemClick(data, view);
    }

    /**
     * Second click callback with the same signature as MerchandiseClickListener. It is set through
     * setListener and called after MerchandiseClickListener.
     */
    public interface MerchandiseListener {
        void onItemClick(MerchandiseListData data);
    }
}
