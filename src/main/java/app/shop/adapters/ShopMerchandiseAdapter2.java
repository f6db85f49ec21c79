/*
 * Renders merchandise rows from ShopMerchandiseBean. Each row is a TicketImageContentView built in
 * code, holding an image with rounded left corners, a title, a summary, a pair of prices and an
 * optional tag icon. setViewHolder creates the view and its holder, and onBindData casts the item
 * and calls bindItem. bindItem resets every field it touches, so recycled rows show nothing left
 * over from earlier items. Row taps go to the ShopMerchandiseListener when one is set.
 */
package app.shop.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.formitem.ImageContentView;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmbase.widget.TicketImageView;
import com.ixvovo.mmrmshop.ViewIds;
import com.ixvovo.mmrmshopapi.model.shop.ShopMerchandiseBean;

import config.AppConfigHolder;
import app.checkout.view.TicketImageContentView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Flat list of ShopMerchandiseBean in the same ticket-style row as MerchandiseListAdapter's list
 * rows. This adapter shows no out-of-stock mask and no promotion label.
 */
public class ShopMerchandiseAdapter2 extends RecyclerViewBaseAdapter {

    public interface ShopMerchandiseListener {
        void onItemClick(ShopMerchandiseBean data);
    }

    private ShopMerchandiseListener listener;

    public ShopMerchandiseAdapter2(Context context) {
        super(context);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, Object object, int viewType) {
        bindItem(holder, (ShopMerchandiseBean) object, viewType);
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        // The row is created in code rather than inflated, so no parent supplies layout params;
        // the next lines give the root full width and content height.
        ImageContentView imageContentView = new TicketImageContentView(mContext);
        // The indicator is hidden for every row, and binding never turns it back on.
        imageContentView.setIndicatorVisibility(false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageContentView.getRootLayout().setLayoutParams(params);
        // The holder wraps the root layout, so its ViewIds lookups search inside that root.
        ShopMerchandiseViewHolder merchandiseViewHolder = new ShopMerchandiseViewHolder(imageContentView.getRootLayout());

        return merchandiseViewHolder;
    }

    public void bindItem(RecyclerView.ViewHolder holder, ShopMerchandiseBean data, int viewType) {
        ShopMerchandiseViewHolder merchandiseViewHolder = (ShopMerchandiseViewHolder) holder;
        // The placeholder is set first so a recycled row does not show the previous item's picture
        // while the new one loads; only the left corners of the loaded image are rounded.
        merchandiseViewHolder.image.setImageResource(AppConfigHolder.getInstance().getDrawableId("img_common_placeholder_pic_n"));
        ImageHelper.loadImageWithCorner(mContext, merchandiseViewHolder.image.getImageView(), data.getFeature_image().getUrl(), RoundedCornersTransformation.CornerType.LEFT);

        merchandiseViewHolder.title.setText(data.getTitle());
        merchandiseViewHolder.summary.setText(data.getSummary());
        // There are three price cases. With no discounted price, the original price fills the
        // discounted slot and the original slot is hidden, so an original of 1000 shows one price.
        // If the discounted and original prices are equal as strings, for example both 1000, only
        // that one price shows. Otherwise, with an original of 1000 and a discounted price of 800,
        // 1000 shows struck through beside 800.
        if (TextUtils.isEmpty(data.getDiscounted_price())) {
            merchandiseViewHolder.originalPrice.setVisibility(View.GONE);
            // Cleared as well as hidden, so stale text from a recycled row cannot reappear.
            merchandiseViewHolder.originalPrice.setText("");
            merchandiseViewHolder.discountedPrice.setText(mContext.getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(data.getIntOriginalPrice())));
        } else {
            if (TextUtils.equals(data.getDiscounted_price(), data.getOriginal_price())) {
                merchandiseViewHolder.originalPrice.setVisibility(View.GONE);
                merchandiseViewHolder.originalPrice.setText("");
            } else {
                merchandiseViewHolder.originalPrice.setVisibility(View.VISIBLE);
                merchandiseViewHolder.originalPrice.setText(mContext.getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(data.getIntOriginalPrice())));
                // The strike flag is ORed into the existing paint flags rather than replacing
                // them, which keeps the text's other paint settings.
                merchandiseViewHolder.originalPrice.setPaintFlags(merchandiseViewHolder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            merchandiseViewHolder.discountedPrice.setText(mContext.getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(data.getIntDiscountedPrice())));
        }

        // Only the exact tags "new" and "hot" get an icon; any other value, including null, clears
        // the icon so a recycled row loses its old tag.
        if (TextUtils.equals(data.getTag(), "new")) {
            merchandiseViewHolder.image.getTopLeftIconImageView().setImageResource(AppConfigHolder.getInstance().getDrawableId("img_shop_tag_new_n"));
        } else if (TextUtils.equals(data.getTag(), "hot")) {
            merchandiseViewHolder.image.getTopLeftIconImageView().setImageResource(AppConfigHolder.getInstance().getDrawableId("img_shop_tag_hot_n"));
        } else {
            merchandiseViewHolder.image.getTopLeftIconImageView().setImageDrawable(null);
        }

        // Reattached on every bind so the tap reports the data currently shown in the row.
        merchandiseViewHolder.root.setOnClickListener(view -> {
            onItemClicked(data, view);
        });
    }

    public void setListener(ShopMerchandiseListener listener) {
        this.listener = listener;
    }

    private void onItemClicked(ShopMerchandiseBean data, View view) {
        if (listener != null) {
            listener.onItemClick(data);
        }
    }

    public static class ShopMerchandiseViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout root;
        /**
         * Provides both the main ImageView and the top-left tag icon that bindItem sets.
         */
        private TicketImageView image;
        private TextView title;
        private TextView summary;
        private TextView originalPrice;
        private TextView discountedPrice;

        public ShopMerchandiseViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(ViewIds.root_layout);
            image = itemView.findViewById(ViewIds.ticket_image);
            title = itemView.findViewById(ViewIds.list_title);
            summary = itemView.findViewById(ViewIds.list_summary);
            originalPrice = itemView.findViewById(ViewIds.list_original_price);
            discountedPrice = itemView.findViewById(ViewIds.list_discounted_price);
        }
    }
}
