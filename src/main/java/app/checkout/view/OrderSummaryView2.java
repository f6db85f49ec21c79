/*
 * Builds the order cost summary block in checkout: subtotal, promotion discount, point discount,
 * shipping fee with a note, a divider, the total, and a reward points group made of a badge, a
 * value and a label. initView paints each text with AppConfigHolder colours and fills in the fixed
 * labels. The amounts arrive later as preformatted strings through chained setters. Visibility
 * setters work on groups of views rather than single ones. The shippingFeeValue view is written by
 * setShippingFeeText but shown and hidden by setPointDiscountVisible, not by
 * setShippingFeeVisible.
 */
package app.checkout.view;

import theme.AppConfigManager;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvovo.mmrmshop.ViewIds;
import com.ixvovo.mmrmshop.ShopResourceIds;

import config.AppConfigHolder;
import shopstrings.ShopStringProvider;

import form.BaseFormItem;

public class OrderSummaryView2 extends BaseFormItem {
    // View
    private Context context;
    private TextView subtotalLabel;
    private TextView subtotalValue;
    private TextView promotionDiscountLabel;
    private TextView promotionDiscountValue;
    private TextView pointDiscountLabel;
    private TextView pointDiscountValue;
    private TextView shippingFeeValue;
    private TextView shippingFeeLabel;
    private TextView shippingFeeNote;
    private View dividerView;
    private TextView totalLabel;
    private TextView totalValue;
    private TextView rewardPointsBadge;
    private TextView rewardPointsValue;
    private TextView rewardPointsLabel;

    public OrderSummaryView2(Context context) {
        super(context);
        this.context = context;
        defineView();
        initView();
    }

    /**
     * Both click helpers forward to the given OnRowClickListener and ignore the clicked view. A
     * null listener makes the tap do nothing.
     */
    private static void notifyShippingFeeClicked(OnRowClickListener listener, View view) {
        if (listener != null) {
            listener.onClick();
        }
    }

    /**
     * Has the same body as notifyShippingFeeClicked; the shipping fee note uses this one.
     */
    private static void notifyCouponClicked(OnRowClickListener listener, View view) {
        if (listener != null) {
            listener.onClick();
        }
    }

    /**
     * Labels take the main text colour and values the second one, except the total, which uses the
     * emphasise colour. The reward points group takes its colours from the theme accents.
     */
    private void initView() {
        getView().setBackground(AppConfigManager.getInstance().getPageBackground());
        subtotalLabel.setTextColor(AppConfigHolder.getConfig().getColor("common_list_main_text"));
        subtotalValue.setTextColor(AppConfigHolder.getConfig().getColor("common_list_second_text"));
        promotionDiscountLabel.setTextColor(AppConfigHolder.getConfig().getColor("common_list_main_text"));
        promotionDiscountValue.setTextColor(AppConfigHolder.getConfig().getColor("common_list_second_text"));
        shippingFeeLabel.setTextColor(AppConfigHolder.getConfig().getColor("common_list_main_text"));
        shippingFeeNote.setTextColor(AppConfigHolder.getConfig().getColor("common_list_second_text"));
        pointDiscountLabel.setTextColor(AppConfigHolder.getConfig().getColor("common_list_main_text"));
        pointDiscountValue.setTextColor(AppConfigHolder.getConfig().getColor("common_list_second_text"));
        shippingFeeValue.setTextColor(AppConfigHolder.getConfig().getColor("common_list_second_text"));
        totalLabel.setTextColor(AppConfigHolder.getConfig().getColor("common_list_main_text"));
        totalValue.setTextColor(AppConfigHolder.getConfig().getColor("common_list_emphasize_text"));
        subtotalLabel.setText(AppConfigHolder.getConfig().getString("shopcheckout_subtotal"));
        promotionDiscountLabel.setText(AppConfigHolder.getConfig().getString("shopcheckout_orderpromotionalactivitydiscount"));
        shippingFeeLabel.setText(AppConfigHolder.getConfig().getString("shopcheckout_shippingfee"));
        pointDiscountLabel.setText(AppConfigHolder.getConfig().getString("shopcheckout_pointdiscount"));
        totalLabel.setText(AppConfigHolder.getConfig().getString("shopcheckout_total"));
        dividerView.setBackgroundColor(AppConfigHolder.getConfig().getColor("common_list_separate_line"));
        rewardPointsBadge.setTextColor(AppConfigHolder.getConfig().getTheme().getAccentColor());
        // The badge text comes from ShopStringProvider, not from the config strings the other
        // labels use.
        rewardPointsBadge.setText(ShopStringProvider.getInstance().getSummaryTitleRes());
        rewardPointsValue.setTextColor(AppConfigHolder.getConfig().getTheme().getSecondaryAccentColor());
        rewardPointsLabel.setTextColor(AppConfigHolder.getConfig().getTheme().getSecondaryAccentColor());
    }

    @Override
    public int getLayoutId() {
        return ShopResourceIds.item_order_summary;
    }

    /**
     * Looks up each child in getView(). initView and every setter depend on these lookups.
     */
    protected void defineView() {
        subtotalLabel = getView().findViewById(ViewIds.tv_subtotal_label);
        subtotalValue = getView().findViewById(ViewIds.tv_subtotal_value);
        promotionDiscountLabel = getView().findViewById(ViewIds.tv_promotion_discount_label);
        promotionDiscountValue = getView().findViewById(ViewIds.tv_promotion_discount_value);
        pointDiscountLabel = getView().findViewById(ViewIds.tv_point_discount_label);
        pointDiscountValue = getView().findViewById(ViewIds.tv_point_discount_value);
        shippingFeeValue = getView().findViewById(ViewIds.tv_shipping_fee_value);
        shippingFeeLabel = getView().findViewById(ViewIds.tv_shipping_fee_label);
        shippingFeeNote = getView().findViewById(ViewIds.tv_shipping_fee_note);
        dividerView = getView().findViewById(ViewIds.view_summary_divider);
        totalLabel = getView().findViewById(ViewIds.tv_total_label);
        totalValue = getView().findViewById(ViewIds.tv_value);
        rewardPointsBadge = getView().findViewById(ViewIds.tv_reward_points_badge);
        rewardPointsValue = getView().findViewById(ViewIds.tv_reward_points_value);
        rewardPointsLabel = getView().findViewById(ViewIds.tv_reward_points_label);
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    // 設定運費說明文字
    public OrderSummaryView2 setShippingFeeNote(String text) {
        shippingFeeNote.setText(text);
        return this;
    }

    // 設定運費點擊事件
    public OrderSummaryView2 setShippingFeeClickListener(OnRowClickListener listener) {
        // The label and the note call the same listener, so a tap on either is reported through
        // OnRowClickListener.onClick. Calling this again replaces both handlers, and the amount
        // view gets no handler.
        shippingFeeLabel.setOnClickListener(v -> notifyShippingFeeClicked(listener, v));
        shippingFeeNote.setOnClickListener(v -> notifyCouponClicked(listener, v));
        return this;
    }

    // 設定運費顯示
    public OrderSummaryView2 setShippingFeeVisible(boolean isVisible) {
        // Toggles only the label and the note. The shippingFeeValue amount follows
        // setPointDiscountVisible instead, so hiding the shipping row leaves that amount as it is.
        if (isVisible) {
            shippingFeeLabel.setVisibility(View.VISIBLE);
            shippingFeeNote.setVisibility(View.VISIBLE);
        } else {
            shippingFeeLabel.setVisibility(View.GONE);
            shippingFeeNote.setVisibility(View.GONE);
        }
        return this;
    }

    public OrderSummaryView2 setPointDiscountText(String text) {
        pointDiscountValue.setText(text);
        return this;
    }

    /** Sets the point discount row's amount (shippingFeeValue); the shipping fee goes in the note. */
    public OrderSummaryView2 setShippingFeeText(String text) {
        // The text goes into shippingFeeValue, whose visibility setPointDiscountVisible controls.
        shippingFeeValue.setText(text);
        return this;
    }

    /**
     * Also toggles shippingFeeValue, the amount the points take off, which sits in this row.
     */
    public OrderSummaryView2 setPointDiscountVisible(boolean isVisible) {
        // Visible and gone apply to the same three views, so after any call they all share one
        // state.
        if (isVisible) {
            pointDiscountLabel.setVisibility(View.VISIBLE);
            pointDiscountValue.setVisibility(View.VISIBLE);
            shippingFeeValue.setVisibility(View.VISIBLE);
        } else {
            pointDiscountLabel.setVisibility(View.GONE);
            pointDiscountValue.setVisibility(View.GONE);
            shippingFeeValue.setVisibility(View.GONE);
        }
        return this;
    }

    public OrderSummaryView2 setPromotionDiscountValue(String text) {
        promotionDiscountValue.setText(text);
        return this;
    }

    /**
     * GONE collapses both the label and the value, so the rows below move up.
     */
    public OrderSummaryView2 setPromotionDiscountVisible(boolean isVisible) {
        if (isVisible) {
            promotionDiscountLabel.setVisibility(View.VISIBLE);
            promotionDiscountValue.setVisibility(View.VISIBLE);
        } else {
            promotionDiscountLabel.setVisibility(View.GONE);
            promotionDiscountValue.setVisibility(View.GONE);
        }
        return this;
    }

    // 設定點數扣除金額標籤
    public OrderSummaryView2 setRewardPointsLabelText(String text) {
        rewardPointsLabel.setText(text);
        return this;
    }

    /**
     * Touches only the label. setRewardPointsVisible also changes it, so whichever of the two is
     * called last decides the label's state.
     */
    public OrderSummaryView2 setRewardPointsLabelVisible(boolean isVisible) {
        if (isVisible) {
            rewardPointsLabel.setVisibility(View.VISIBLE);
        } else {
            rewardPointsLabel.setVisibility(View.GONE);
        }
        return this;
    }

    // 設定點數扣除金額
    public OrderSummaryView2 setRewardPointsValueText(String text) {
        rewardPointsValue.setText(text);
        return this;
    }

    // 設定點數扣除顯示
    public OrderSummaryView2 setRewardPointsVisible(boolean isVisible) {
        // Shows or hides the badge, label and value together. Call setRewardPointsLabelVisible
        // after this to hide just the label.
        if (isVisible) {
            rewardPointsBadge.setVisibility(View.VISIBLE);
            rewardPointsLabel.setVisibility(View.VISIBLE);
            rewardPointsValue.setVisibility(View.VISIBLE);
        } else {
            rewardPointsBadge.setVisibility(View.GONE);
            rewardPointsLabel.setVisibility(View.GONE);
            rewardPointsValue.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Values are shown exactly as given; no number formatting happens here.
     */
    public OrderSummaryView2 setSubtotalValue(String text) {
        subtotalValue.setText(text);
        return this;
    }

    public OrderSummaryView2 setTotalValue(String text) {
        totalValue.setText(text);
        return this;
    }

    /**
     * Tap callback for the shipping fee row. It carries no argument, so the receiver cannot tell
     * whether the label or the note was tapped.
     */
    public interface OnRowClickListener {
        void onClick();
    }
}
