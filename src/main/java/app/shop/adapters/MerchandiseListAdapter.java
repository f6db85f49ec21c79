package app.shop.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.checkout.view.TicketImageContentView;

import config.AppConfigHolder;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.ImageContentView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmbase.widget.TicketImageView;
import com.ixvovo.mmrmshop.ColorIds;
import com.ixvovo.mmrmshop.DimenIds;
import com.ixvovo.mmrmshop.ViewIds;
import com.ixvovo.mmrmshop.model.local.MerchandiseListData;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Merchandise rows are built in code from a TicketImageContentView rather than inflated from a
 * layout.
 */
public class MerchandiseListAdapter extends RecyclerViewBaseAdapter {

    private MerchandiseListener listener;


    public MerchandiseListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, Object data, int position) {
        bindMerchandise(holder, (MerchandiseListData) data, position);
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        ImageContentView view = new TicketImageContentView(mContext);
        // The indicator is hidden, and the root is made full width with a height that wraps its
        // content.
        view.setIndicatorVisibility(false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.getRootLayout().setLayoutParams(layoutParams);

        MerchandiseViewHolder vi = new MerchandiseViewHolder(view.getRootLayout());
        vi.image.setMaskCorner(4, mContext.getResources().getDimensionPixelSize(DimenIds.merchandise_mask_corner_radius));
        vi.image.setMaskTextColor(ContextCompat.getColor(mContext, ColorIds.merchandise_mask_text));
        vi.image.setMaskTextSize(DimenIds.merchandise_mask_text_size);
        return new MerchandiseViewHolder(view.getRootLayout());
    }

    public void bindMerchandise(RecyclerView.ViewHolder holder, final MerchandiseListData item, int position) {
        final MerchandiseViewHolder vH = (MerchandiseViewHolder) holder;
        // The placeholder is set first so a recycled row does not show the previous item's picture
        // while the new one loads.
        vH.image.setImageResource(AppConfigHolder.getInstance().getDrawableId("img_common_placeholder_pic_n"));

        // Only the left corners of the feature image are rounded.
        ImageHelper.loadImageWithCorner(mContext, vH.image.getImageView(), item.getFeatureImage().getUrl(), RoundedCornersTransformation.CornerType.LEFT);
        vH.title.setText(item.getTitle());
        vH.summary.setText(item.getSummary());
        // With no discounted price, only the original price shows, placed in the discounted-price
        // view without strike-through.
        if (TextUtils.isEmpty(item.getDiscountedPrice())) {
            vH.originalPriceText.setVisibility(View.GONE);
            vH.originalPriceText.setText("");
            vH.discountedPriceText.setText(mContext.getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(item.getIntOriginalPrice())));
        } else {
            // The prices are compared as strings. For example, "120" original and "100" discounted
            // shows 120 struck through next to 100; equal strings hide the original price.
            if (!TextUtils.equals(item.getOriginalPrice(), item.getDiscountedPrice())) {
                vH.originalPriceText.setVisibility(View.VISIBLE);
                vH.originalPriceText.setText(mContext.getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(item.getIntOriginalPrice())));
                // The strike-through flag is OR'd onto the existing paint flags so other text
                // styling is kept.
                vH.originalPriceText.setPaintFlags(vH.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                vH.originalPriceText.setVisibility(View.GONE);
                vH.originalPriceText.setText("");
            }
            vH.discountedPriceText.setText(mContext.getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(item.getIntDiscountedPrice())));
        }

        // Only the "new" and "hot" tags set a top-left icon here.
        if (TextUtils.equals(item.getTag(), "new")) {
            vH.image.getTopLeftIconImageView().setImageResource(AppConfigHolder.getInstance().getDrawableId("img_shop_tag_new_n"));
        } else if (TextUtils.equals(item.getTag(), "hot")) {
            vH.image.getTopLeftIconImageView().setImageResource(AppConfigHolder.getInstance().getDrawableId("img_shop_tag_hot_n"));
        }

        // Out-of-stock items get a coloured mask with text over the image. Otherwise both are
        // cleared because holders are reused.
        if (item.isOutOfStock()) {
            vH.image.setMaskColor(ContextCompat.getColor(mContext, ColorIds.merchandise_mask));
            vH.image.setMaskText(mContext.getString(AppConfigHolder.getInstance().getStringId("g_shop_itemoutofstock")));
        } else {
            vH.image.clearMaskColor();
            vH.image.setMaskText("");
        }
        if (item.isPromotionExist()) {
            vH.promotionLabel.setVisibility(View.VISIBLE);
        } else {
            vH.promotionLabel.setVisibility(View.GONE);
        }
        // Taps are taken on the container found by item_card.
        vH.container.setOnClickListener(view -> handleItemClick(item, view));
    }

    private void handleItemClick(MerchandiseListData data, View view) {
        // The listener may be unset; taps are ignored until setListener is called.
        if (listener != null) listener.onItemClick(data);
    }

    public void setListener(MerchandiseListener listener) {
        this.listener = listener;
    }

    public static class MerchandiseViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout container;
        private TicketImageView image;
        private TextView title, originalPriceText, discountedPriceText, summary, promotionLabel;

        public MerchandiseViewHolder(View itemView) {
            super(itemView);
            container = (ConstraintLayout) itemView.findViewById(ViewIds.item_card);
            image = (TicketImageView) itemView.findViewById(ViewIds.ticket_image);
            title = (TextView) itemView.findViewById(ViewIds.merchandise_title_text);
            summary = (TextView) itemView.findViewById(ViewIds.merchandise_summary_text);
            originalPriceText = (TextView) itemView.findViewById(ViewIds.merchandise_original_price_text);
            discountedPriceText = (TextView) itemView.findViewById(ViewIds.merchandise_discounted_price_text);
            promotionLabel = (TextView) itemView.findViewById(ViewIds.promotion_label_text);
        }
    }

    public interface MerchandiseListener {
        void onItemClick(MerchandiseListData data);
    }
}
