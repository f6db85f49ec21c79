/*
 * Shows a price breakdown as a title with an emphasized subtitle, then a price line of three
 * texts. The constructor binds the five views by id from the priceDetail layout, then sets the
 * item background and text colors. Each setter writes one view and returns this for chaining, and
 * only setValue1Visible changes visibility.
 */
package app.checkout.view;

import theme.AppConfigManager;

import config.AppConfigHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvovo.mmrmshop.ViewIds;
import com.ixvovo.mmrmshop.ShopResourceIds;

import form.BaseFormItem;

public class PriceDetailView extends BaseFormItem {

    private Context context;

    /**
     * These fields use the row7 and row8 ids: titleText is row7Label and subtitleText is
     * row7Value. priceText is row8Label, priceStrikethroughText is row8Emphasis and
     * priceStrikethroughText2 is row8Value.
     */
    private TextView titleText;
    private TextView subtitleText;
    private TextView priceText;
    private TextView priceStrikethroughText;
    private TextView priceStrikethroughText2;

    public PriceDetailView(Context context) {
        super(context);
        this.context = context;
        // defineView must run first, because initView colors the fields it binds.
        defineView();
        initView();
    }

    protected void defineView() {
        titleText = getView().findViewById(ViewIds.row7Label);
        subtitleText = getView().findViewById(ViewIds.row7Value);
        priceText = getView().findViewById(ViewIds.row8Label);
        priceStrikethroughText = getView().findViewById(ViewIds.row8Emphasis);
        priceStrikethroughText2 = getView().findViewById(ViewIds.row8Value);
    }

    @Override
    public int getLayoutId() {
        return ShopResourceIds.priceDetail;
    }

    private void initView() {
        getView().setBackground(AppConfigManager.getInstance().getItemBackground());
        titleText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text"));
        subtitleText.setTextColor(AppConfigHolder.getInstance().getColor("text_important"));
        priceText.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text"));
        priceStrikethroughText2.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text"));
        priceStrikethroughText.setTextColor(AppConfigHolder.getInstance().getColor("text_important"));
    }

    public PriceDetailView setValue1Text(String price) {
        this.priceText.setText(price);
        return this;
    }

    /**
     * Shows or hides the whole price line, all three row8 views, using GONE so its space
     * collapses.
     */
    public PriceDetailView setValue1Visible(boolean isVisible) {
        if (isVisible) {
            priceText.setVisibility(View.VISIBLE);
            priceStrikethroughText.setVisibility(View.VISIBLE);
            priceStrikethroughText2.setVisibility(View.VISIBLE);
        } else {
            priceText.setVisibility(View.GONE);
            priceStrikethroughText.setVisibility(View.GONE);
            priceStrikethroughText2.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Writes priceStrikethroughText2, the row8Value view colored common_list_second_text.
     */
    public PriceDetailView setValue3Text(String royaltyText) {
        this.priceStrikethroughText2.setText(royaltyText);
        return this;
    }

    /**
     * Writes priceStrikethroughText, the row8Emphasis view colored text_important.
     */
    public PriceDetailView setValue2Text(String price) {
        this.priceStrikethroughText.setText(price);
        return this;
    }

    public PriceDetailView setLabel1Text(String royalty) {
        this.titleText.setText(royalty);
        return this;
    }


    public PriceDetailView setLabel2Text(String totalPrice) {
        this.subtitleText.setText(totalPrice);
        return this;
    }


    /**
     * Always returns null, so this item never supplies an error message.
     */
    @Override
    public String getErrorMsg() {
        return null;
    }
}
