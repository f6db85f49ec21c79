/*
 * Lists shop order history cards, each bound from a MyShopOrderHistoryData. setViewHolder applies
 * theme colours, styles and fixed labels once per holder. bindOrderHistory fills the per-order
 * fields and chooses the takeaway or delivery layout. For orders that show a pay button, it starts
 * a one-second CountDownTimer that updates the countdown text and hides the pay area when it ends.
 * Every started timer is kept both on its holder and in countdownTimers, so rebinding a holder can
 * stop its old timer and cancelCountdowns can stop all of them.
 */
package app.shop.adapters;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import config.AppConfigHolder;

import stream.StreamHelper;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmbase.helper.ImageHelper;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmshop.ShopResourceIds;
import com.ixvovo.mmrmshop.ViewIds;
import com.ixvovo.mmrmshop.model.local.MyShopOrderHistoryData;
import com.ixvovo.mmrmshop.widget.ShopRatingBar;

import shopstrings.ShopStringProvider;
import theme.ThemeManager;
import viewstyle.ViewStyleHelper;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryAdapter extends RecyclerViewBaseAdapter {


    /**
     * Raw list of the CountDownTimers started by this adapter. An entry is removed when its holder
     * is rebound.
     */
    private List countdownTimers = new ArrayList();

    private OrderHistoryListener listener;

    public OrderHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindData(RecyclerView.ViewHolder holder, Object data, int viewType) {
        bindOrderHistory(holder, (MyShopOrderHistoryData) data, viewType);
    }

    @Override
    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ShopResourceIds.order_history_item, parent, false);
        OrderHistoryViewHolder holder = new OrderHistoryViewHolder(view);
        // Brand image and name styling are fixed per holder; only their contents change on bind.
        holder.brandImage.setVisibility(View.VISIBLE);
        // This colour goes through getColorResId and ContextCompat, unlike the others, which take
        // a colour value straight from getColor.
        holder.brandName.setTextColor(ContextCompat.getColor(mContext, AppConfigHolder.getInstance().getColorResId("common_brand_small_text").intValue()));
        holder.brandName.setMaxLines(1);
        holder.brandName.setEllipsize(TextUtils.TruncateAt.END);

        holder.cardView.setCardBackgroundColor(AppConfigHolder.getInstance().getColor("common_list_background").intValue());
        holder.typeName.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text").intValue());
        holder.timeLabel.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text").intValue());
        holder.estimatedTime.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text").intValue());
        holder.addressLabel.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text").intValue());
        holder.address.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text").intValue());
        holder.storeLabel.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text").intValue());
        holder.storeName.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text").intValue());
        holder.priceText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_emphasize_text").intValue());
        holder.orderStatus.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text").intValue());
        holder.paymentStatus.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text").intValue());
        holder.deliveryStatus.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text").intValue());

        // Shared ViewStyleHelper styling is applied to the pay area's layout, countdown text and
        // button, and the pay button's label is then set explicitly.
        ViewStyleHelper.applyStyle(holder.payButtonLayout);
        ViewStyleHelper.applyStyle(holder.countdownText);
        ViewStyleHelper.applyStyle(holder.payButton);
        holder.payButton.setText(AppConfigHolder.getInstance().getStringId("shoporderhistory_b_pay"));
        holder.arrowIcon.setImageResource(AppConfigHolder.getInstance().getDrawableId("btn_listcore_indicatorright_white_n"));
        holder.separator.setBackgroundColor(AppConfigHolder.getInstance().getColor("common_list_separate_line"));
        holder.reviewLabel.setTextColor(AppConfigHolder.getInstance().getColor("common_list_emphasize_text").intValue());
        holder.reviewLabel.setText(ShopStringProvider.getInstance().getReviewTextId());
        holder.divider.setBackgroundColor(AppConfigHolder.getInstance().getColor("common_list_separate_line"));
        // The rating drawables come from ThemeManager, so the stars follow the active theme.
        holder.ratingBar.setSelectedDrawable(ContextCompat.getDrawable(mContext, ThemeManager.getInstance().getRatingSelectedDrawableId()));
        holder.ratingBar.setUnselectDrawable(ContextCompat.getDrawable(mContext, ThemeManager.getInstance().getRatingUnselectedDrawableId()));

        return holder;
    }

    public void bindOrderHistory(RecyclerView.ViewHolder holder, final MyShopOrderHistoryData item, int viewType) {
        final OrderHistoryViewHolder historyViewHolder = (OrderHistoryViewHolder) holder;
        // A recycled holder may still run the previous order's timer; stop and drop it.
        if (historyViewHolder.countdownTimer != null) {
            historyViewHolder.countdownTimer.cancel();
            countdownTimers.remove(historyViewHolder.countdownTimer);
            historyViewHolder.countdownTimer = null;
        }

        // The pay area starts hidden on every bind, and only the branches below that need it make
        // it visible again, so a recycled holder never keeps a previous order's pay area.
        historyViewHolder.payButtonLayout.setVisibility(View.GONE);

        ImageHelper.loadImage(mContext, historyViewHolder.brandImage, item.getBrandImageUrl());
        historyViewHolder.typeName.setText(item.getTypeName(mContext));
        // Takeaway orders hide the address and delivery status views. Any other setting type,
        // including null, is treated as delivery and shows them again, which is needed because the
        // holder may last have shown a takeaway order.
        if (TextUtils.equals(item.getSettingType(), "takeaway")) { //takeaway
            historyViewHolder.timeLabel.setText(AppConfigHolder.getInstance().getStringId("g_shoporder_estimatedtime"));
            historyViewHolder.storeLabel.setText(AppConfigHolder.getInstance().getStringId("g_shoporder_store"));

            historyViewHolder.addressLabel.setVisibility(View.GONE);
            historyViewHolder.address.setVisibility(View.GONE);
            historyViewHolder.deliveryStatus.setVisibility(View.GONE);
        } else {
            historyViewHolder.timeLabel.setText(AppConfigHolder.getInstance().getStringId("g_shoporder_deliverytime"));
            historyViewHolder.storeLabel.setText(AppConfigHolder.getInstance().getStringId("g_shoporder_deliverystore"));

            item.setDeliveryStatusNameColor(mContext, historyViewHolder.deliveryStatus);
            historyViewHolder.addressLabel.setText(AppConfigHolder.getInstance().getStringId("g_shoporder_deliveryaddr"));
            historyViewHolder.address.setText(item.getDeliveryAddress());

            historyViewHolder.addressLabel.setVisibility(View.VISIBLE);
            historyViewHolder.address.setVisibility(View.VISIBLE);
            historyViewHolder.deliveryStatus.setVisibility(View.VISIBLE);
        }
        historyViewHolder.estimatedTime.setText(item.getEstimateTime(mContext));
        historyViewHolder.storeName.setText(item.getStoreName());
        historyViewHolder.brandName.setText(item.getBrandName());
        // The amount is formatted by Utility.getThousandFormat and placed into the g_shop_price
        // string.
        historyViewHolder.priceText.setText(mContext.getString(AppConfigHolder.getInstance().getStringId("g_shop_price"), Utility.getThousandFormat(item.getIntAmount())));
        item.setPaymentStatusNameColor(mContext, historyViewHolder.paymentStatus);
        item.setOrderStatusNameColor(mContext, historyViewHolder.orderStatus);
        // The pay area has three states: pay button with a live countdown, out-of-stock time text
        // without the button, or hidden.
        if (item.isShowPayButton(mContext)) { //show payButton
            historyViewHolder.payButton.setVisibility(View.VISIBLE);
            historyViewHolder.payButtonLayout.setVisibility(View.VISIBLE);
            long millSecond = item.getCountdownTimeMillSecond(mContext);
            // Ticks once per second for millSecond milliseconds. The anonymous timer captures the
            // holder and the item, which is why a rebind must cancel it before the holder shows
            // another order.
            CountDownTimer timer = new CountDownTimer(millSecond, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the remainder, e.g. 65500 ms left gives 65 seconds.
                    int seconds = (int) (millisUntilFinished / 1000);
                    historyViewHolder.countdownText.setText(item.getCountdownTimeText(mContext, seconds));
                }

                @Override
                public void onFinish() {
                    // When time runs out the whole pay area is hidden, so the pay button can no
                    // longer be pressed.
                    historyViewHolder.payButtonLayout.setVisibility(View.GONE);
                }
            };
            timer.start();
            // The timer is recorded in both places: countdownTimers lets cancelCountdowns reach
            // it, and the holder field lets the next bind of this holder cancel it.
            countdownTimers.add(timer);
            historyViewHolder.countdownTimer = timer;
        } else if (TextUtils.equals(item.getOrderStatus(), "exception_out_of_stock")) { //show time
            historyViewHolder.payButtonLayout.setVisibility(View.VISIBLE);
            historyViewHolder.payButton.setVisibility(View.GONE);
            historyViewHolder.countdownText.setText(item.getOutOfStockTimeMillSecond(mContext));
        } else {
            historyViewHolder.payButtonLayout.setVisibility(View.GONE);
        }

        // The review area shows when either the rating data or the comment data reports
        // isUpdateVisibility as true.
        if (item.getRatingData().isUpdateVisibility() || item.getCommentData().isUpdateVisibility()) {
            historyViewHolder.reviewLayout.setVisibility(View.VISIBLE);
        } else {
            historyViewHolder.reviewLayout.setVisibility(View.GONE);
        }

        // A rank of 0 hides the rating bar; any other rank is shown as the current rating value.
        if (item.getRatingData().getRank() != 0) {
            historyViewHolder.ratingBar.setVisibility(View.VISIBLE);
            historyViewHolder.ratingBar.setCurrentRatingValue(item.getRatingData().getRank());
        } else {
            historyViewHolder.ratingBar.setVisibility(View.GONE);
        }

        // Listeners are reset on every bind, so clicks report the order now bound, not one bound
        // earlier to this recycled holder.
        historyViewHolder.container.setOnClickListener(view -> handleOrderClick(item, view));
        historyViewHolder.payButtonLayout.setOnClickListener(view -> handlePayClick(item, view));

        historyViewHolder.reviewLayout.setOnClickListener((View viewx) -> handleReviewClick(item, viewx));
    }

    /**
     * Each handler forwards to the matching OrderHistoryListener method only when a listener is
     * set.
     */
    private void handleOrderClick(MyShopOrderHistoryData data, View view) {
        if (listener != null) listener.onOrderClick(data);
    }

    private void handlePayClick(MyShopOrderHistoryData data, View view) {
        if (listener != null) listener.onPayClick(data);
    }

    private void handleReviewClick(MyShopOrderHistoryData data, View view) {
        if (listener != null) listener.onReviewClick(data);
    }

    public void setListener(OrderHistoryListener listener) {
        this.listener = listener;
    }

    public void cancelCountdowns() {
        // Cancels every timer still in the list; it does not clear the list or the holders' timer
        // fields.
        StreamHelper.of(countdownTimers).forEach(it -> ((CountDownTimer) it).cancel());
    }

    /**
     * countdownTimer holds the timer started for the order currently bound, or null when that
     * order has no pay countdown.
     */
    public static class OrderHistoryViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private ConstraintLayout container;
        private TextView typeName, timeLabel, estimatedTime, addressLabel, address, storeName, storeLabel, priceText, orderStatus, paymentStatus, countdownText, deliveryStatus,
                payButton, brandName, reviewLabel;
        private ImageView brandImage, arrowIcon;
        private RelativeLayout payButtonLayout, reviewLayout;
        private ShopRatingBar ratingBar;
        private View separator, divider;
        private CountDownTimer countdownTimer;

        public OrderHistoryViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(ViewIds.item_card);
            container = itemView.findViewById(ViewIds.order_container);
            typeName = itemView.findViewById(ViewIds.type_name_text);
            brandImage = itemView.findViewById(ViewIds.brand_image);
            brandName = itemView.findViewById(ViewIds.brand_name_text);
            timeLabel = itemView.findViewById(ViewIds.time_label_text);
            estimatedTime = itemView.findViewById(ViewIds.estimated_time_text);
            addressLabel = itemView.findViewById(ViewIds.address_label_text);
            address = itemView.findViewById(ViewIds.address_text);
            storeLabel = itemView.findViewById(ViewIds.store_label_text);
            storeName = itemView.findViewById(ViewIds.store_name_text);
            priceText = itemView.findViewById(ViewIds.price_text);
            orderStatus = itemView.findViewById(ViewIds.order_status_text);
            paymentStatus = itemView.findViewById(ViewIds.payment_status_text);
            deliveryStatus = itemView.findViewById(ViewIds.delivery_status_text);
            payButtonLayout = itemView.findViewById(ViewIds.pay_button_layout);
            countdownText = itemView.findViewById(ViewIds.countdown_text);
            payButton = itemView.findViewById(ViewIds.pay_button);
            separator = itemView.findViewById(ViewIds.separator);
            arrowIcon = itemView.findViewById(ViewIds.arrow_icon);
            reviewLayout = itemView.findViewById(ViewIds.review_layout);
            reviewLabel = itemView.findViewById(ViewIds.review_label_text);
            divider = itemView.findViewById(ViewIds.review_divider);
            ratingBar = itemView.findViewById(ViewIds.rating_bar);
        }
    }

    public interface OrderHistoryMarker {
    }

    /**
     * Click callbacks for the whole card, the pay area and the review area of one order.
     */
    public interface OrderHistoryListener {

        void onOrderClick(MyShopOrderHistoryData data);

        void onPayClick(MyShopOrderHistoryData data);

        void onReviewClick(MyShopOrderHistoryData data);
    }
}
