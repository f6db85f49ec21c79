/*
 * Builds the checkout row for order coupons: a tappable use-coupon label, a title, a count with an
 * optional left icon, and an action text with an optional right icon. The constructor finds the
 * child views first and then themes them from AppConfigHolder colours and strings, so initView
 * must never run before defineView. Taps on the label and on the action text go to one
 * OnCouponActionListener. That listener is read at tap time, so it may be set after construction.
 * Each setter returns the view, so calls can be chained.
 */
package app.checkout.view;

import theme.AppConfigManager;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvovo.mmrmshop.ViewIds;
import com.ixvovo.mmrmshop.ShopResourceIds;

import config.AppConfigHolder;
import font.FontApplier;

import form.BaseFormItem;

public class CouponEntryView extends BaseFormItem {
    // View
    private Context context;
    private ConstraintLayout rootLayout;
    private TextView useCouponLabel;
    private TextView couponTitleText;
    private TextView couponCountText;
    private TextView couponActionText;
    // Listener
    private OnCouponActionListener couponListener;

    public CouponEntryView(Context context) {
        super(context);
        this.context = context;
        defineView();
        initView();
    }

    /**
     * Styles the views and installs the two click handlers. A tap while no listener is set does
     * nothing.
     */
    private void initView() {
        FontApplier.applyFont(useCouponLabel);
        useCouponLabel.setText(AppConfigHolder.getConfig().getString("shopcheckout_b_useordercoupon"));
        couponTitleText.setTextColor(AppConfigHolder.getConfig().getColor("foreground_text_main"));
        couponCountText.setTextColor(AppConfigHolder.getConfig().getColor("text_important"));
        couponActionText.setTextColor(AppConfigHolder.getConfig().getColor("foreground_text_second"));
        rootLayout.setBackground(AppConfigManager.getInstance().getItemBackground());
        useCouponLabel.setOnClickListener(v -> {
            if (couponListener != null) {
                couponListener.onUseCouponClick();
            }
        });
        couponActionText.setOnClickListener(v -> {
            if (couponListener != null) {
                couponListener.onCouponActionClick();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return ShopResourceIds.item_coupon_entry;
    }

    /**
     * Looks up each child in the view returned by getView(). Every later call on these fields
     * relies on this lookup having run.
     */
    protected void defineView() {
        rootLayout = getView().findViewById(ViewIds.layout_coupon_root);
        useCouponLabel = getView().findViewById(ViewIds.tv_use_coupon);
        couponTitleText = getView().findViewById(ViewIds.tv_coupon_title);
        couponCountText = getView().findViewById(ViewIds.tv_coupon_count);
        couponActionText = getView().findViewById(ViewIds.tv_coupon_action);
    }

    /**
     * Always returns null.
     */
    @Override
    public String getErrorMsg() {
        return null;
    }

    // 設定優惠券相關點擊回調
    public CouponEntryView setOnCouponListener(OnCouponActionListener listener) {
        this.couponListener = listener;
        return this;
    }

    // 設定優惠券數量圖示
    public CouponEntryView setCouponCountDrawable(int drawableResId) {
        // Sets only the left drawable; passing 0 removes it. Any top, right or bottom drawable on
        // the count text is cleared at the same time.
        couponCountText.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
        return this;
    }

    // 設定優惠券數量文字
    public CouponEntryView setCouponCountText(String text) {
        couponCountText.setText(text);
        return this;
    }

    // 設定優惠券右側操作圖示
    public CouponEntryView setCouponActionDrawable(int drawableResId) {
        // Places the icon on the right and clears the other three sides. Passing 0 leaves the
        // action text with no icon.
        couponActionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableResId, 0);
        return this;
    }

    // 設定優惠券右側操作文字
    public CouponEntryView setCouponActionText(String text) {
        couponActionText.setText(text);
        return this;
    }

    // 設定優惠券右側操作文字顏色
    public CouponEntryView setCouponActionTextColor(int color) {
        couponActionText.setTextColor(color);
        return this;
    }

    // 設定優惠券右側文字顯示
    public CouponEntryView setCouponActionVisible(boolean isVisible) {
        // Uses GONE rather than INVISIBLE, so the hidden action text gives up its space in the
        // layout.
        if (isVisible) {
            couponActionText.setVisibility(View.VISIBLE);
        } else {
            couponActionText.setVisibility(View.GONE);
        }
        return this;
    }

    // 設定優惠券標題文字
    public CouponEntryView setCouponTitleText(String text) {
        couponTitleText.setText(text);
        return this;
    }

    // 設定「優惠券」顯示
    public CouponEntryView setUseCouponVisible(boolean isVisible) {
        if (isVisible) {
            useCouponLabel.setVisibility(View.VISIBLE);
        } else {
            useCouponLabel.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Callbacks for the two tappable parts: onUseCouponClick for the label and onCouponActionClick
     * for the action text on the right.
     */
    public interface OnCouponActionListener {
        void onUseCouponClick();

        void onCouponActionClick();
    }
}
