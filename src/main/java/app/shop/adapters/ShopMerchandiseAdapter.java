/*
 * Shows ShopMerchandiseBean items as cards with an image, a title and a pair of prices.
 * setViewHolder colours the card and price texts once per holder. bindMerchandise loads the
 * feature image and picks which prices to show. A card click reaches the ShopMerchandiseListener
 * if one is set.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import config.AppConfigHolder;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmshop.ShopResourceIds;
import com.ixvovo.mmrmshop.ViewIds;
import com.ixvovo.mmrmshopapi.model.shop.ShopMerchandiseBean;

public class ShopMerchandiseAdapter extends RecyclerViewBaseAdapter {

    private ShopMerchandiseListener listener;

    public ShopMerchandiseAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, Object data, int viewType) {
        // Items must be ShopMerchandiseBean, since every one is cast without a check.
        bindMerchandise(holder, (ShopMerchandiseBean) data, viewType);
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ShopResourceIds.merchandise_item, parent, false);
        ShopMerchandiseViewHolder vi = new ShopMerchandiseViewHolder(view);

        // Colours are read from AppConfigHolder at creation time and applied only here, so a
        // holder keeps the colours in effect when it was built.
        vi.cardView.setCardBackgroundColor(AppConfigHolder.getInstance().getColor("common_list_background").intValue());

        vi.originalPriceText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text").intValue());
        vi.discountedPriceText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_emphasize_text").intValue());

        return vi;
    }

    public void bindMerchandise(RecyclerView.ViewHolder holder, final ShopMerchandiseBean item, int viewType) {
        final ShopMerchandiseViewHolder vH = (ShopMerchandiseViewHolder) holder;

        // The feature image must be present, since getUrl is called on it directly.
        ImageHelper.loadImage(mContext, vH.image, item.getFeature_image().getUrl());
        vH.title.setText(item.getTitle());
        // With no discounted price, the original price is shown in the discounted slot and the
        // original view is hidden and emptied. E.g. original "1200" with discounted "900" shows
        // both prices, the original struck through, while "900" with "900" shows only the
        // discounted one.
        if (TextUtils.isEmpty(item.getDiscounted_price())) {
            vH.originalPriceText.setVisibility(View.GONE);
            vH.originalPriceText.setText("");
            vH.discountedPriceText.setText(mContext.getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(item.getIntOriginalPrice())));
        } else {
            // Equality is checked on the raw price strings before any int conversion, so equal
            // amounts written differently still show both prices.
            if (!TextUtils.equals(item.getDiscounted_price(), item.getOriginal_price())) {
                vH.originalPriceText.setVisibility(View.VISIBLE);
                vH.originalPriceText.setText(mContext.getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(item.getIntOriginalPrice())));
                // OR-ing keeps the view's other paint flags while adding strike-through.
                vH.originalPriceText.setPaintFlags(vH.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                vH.originalPriceText.setVisibility(View.GONE);
                vH.originalPriceText.setText("");
            }
            vH.discountedPriceText.setText(mContext.getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(item.getIntDiscountedPrice())));
        }
        // Rebound on each bind, so the click reports the item this reused holder now shows.
        vH.cardView.setOnClickListener(view -> handleItemClick(item, view));
    }

    private void handleItemClick(ShopMerchandiseBean data, View view) {
        if (listener != null) listener.onItemClick(data);
    }

    public void setListener(ShopMerchandiseListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the card's views; the enclosing adapter uses its private fields directly.
     */
    public static class ShopMerchandiseViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private ImageView image;
        private TextView title, originalPriceText, discountedPriceText;


        public ShopMerchandiseViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(ViewIds.item_card);
            image = itemView.findViewById(ViewIds.merchandise_image);
            title = itemView.findViewById(ViewIds.title_text);
            originalPriceText = itemView.findViewById(ViewIds.original_price_text);
            discountedPriceText = itemView.findViewById(ViewIds.discounted_price_text);
        }
    }

    /**
     * Receives the merchandise item whose card was tapped.
     */
    public interface ShopMerchandiseListener {
        void onItemClick(ShopMerchandiseBean data);
    }

}
