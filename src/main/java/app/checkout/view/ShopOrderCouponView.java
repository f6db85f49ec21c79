/*
 * Shows one selectable coupon in the order form: a radio button, title, subtitle, price and an
 * underlined detail link. The constructor finds the views and styles them, the setters fill them
 * in and return this for chaining, and both clicks go to one OnCouponSelectListener.
 */
package app.checkout.view;

import theme.AppConfigManager;
import theme.ThemeManager;
import config.AppConfigHolder;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.ixvovo.mmrmshop.ShopResourceIds;
import com.ixvovo.mmrmshop.ViewIds;

import form.BaseFormItem;

public class ShopOrderCouponView extends BaseFormItem {
    private Context context;
    private TextView linkView;
    private TextView titleView;
    private OnCouponSelectListener listener;
    private TextView priceView;
    private AppCompatRadioButton radioButton;
    private TextView subtitleView;

    /**
     * defineView has to come first because initView styles and wires the views it finds.
     */
    public ShopOrderCouponView(Context context) {
        super(context);
        this.context = context;
        defineView();
        initView();
    }

    private void initView() {
        getView().setBackground(AppConfigManager.getInstance().getItemBackground());
        radioButton.setButtonDrawable(ThemeManager.getInstance().getRadioButtonDrawable());
        titleView.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text"));
        subtitleView.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text"));
        priceView.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text"));
        linkView.setTextColor(AppConfigHolder.getInstance().getColor("common_list_emphasize_text"));
        // Clicking the radio forwards to onSelect; this class does not uncheck other coupons, so
        // the caller sets each row's state through setChecked.
        radioButton.setOnClickListener(v -> onSelect());
        linkView.setOnClickListener(v -> onDetail());
        // The detail text is underlined over its full length with a span so it reads as a link.
        SpannableString string = new SpannableString(context.getString(AppConfigHolder.getInstance().getStringId("shopordercoupon_b_detail")));
        string.setSpan(new UnderlineSpan(), 0, string.length(), 0);
        linkView.setText(string);
    }

    /**
     * Both callbacks are ignored until a listener is set.
     */
    protected void onSelect() {
        if (listener != null) {
            listener.onSelect();
        }
    }

    protected void onDetail() {
        if (listener != null) {
            listener.onDetail();
        }
    }

    protected void defineView() {
        radioButton = getView().findViewById(ViewIds.order_coupon_radio);
        titleView = getView().findViewById(ViewIds.order_coupon_title);
        subtitleView = getView().findViewById(ViewIds.order_coupon_subtitle);
        priceView = getView().findViewById(ViewIds.order_coupon_price);
        linkView = getView().findViewById(ViewIds.order_coupon_detail);
    }

    public ShopOrderCouponView setPrice(String text) {
        priceView.setText(text);
        return this;
    }

    public ShopOrderCouponView setSubtitle(String text) {
        subtitleView.setText(text);
        return this;
    }

    public ShopOrderCouponView setTitle(String text) {
        titleView.setText(text);
        return this;
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return ShopResourceIds.formitem_order_coupon;
    }

    public ShopOrderCouponView setListener(OnCouponSelectListener l) {
        this.listener = l;
        return this;
    }

    public interface OnCouponSelectListener {
        void onDetail();

        void onSelect();
    }

    /**
     * Sets the radio state directly; this does not go through the click listener, so onSelect is
     * not called.
     */
    public ShopOrderCouponView setChecked(boolean check) {
        radioButton.setChecked(check);
        return this;
    }
}
