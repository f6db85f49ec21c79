/*
 * Shows a price inside a popup-style panel: an optional title badge, a main text, a struck-through
 * original price and a secondary text. The constructor finds the four views and then colours three
 * of them. The title is left unstyled, so callers set its text, colour, background and visibility
 * themselves through the chained setters.
 */
package app.checkout.view;

import shopdrawable.ShopDrawableProvider;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.ixvovo.mmrmshop.ViewIds;
import com.ixvovo.mmrmshop.ShopResourceIds;

import config.AppConfigHolder;

import form.BaseFormItem;

public class PriceLabelView extends BaseFormItem{
    private TextView titleText;
    private TextView mainText;
    private TextView originalPriceText;
    private TextView secondaryText;

    public PriceLabelView(Context context) {
        super(context);
        defineView();
        initView();
    }

    private void initView() {
        getView().setBackground(ShopDrawableProvider.getInstance().getPopupBackground());
        originalPriceText.setTextColor(AppConfigHolder.getConfig().getColor("common_popup_check_content_foreground_second_text"));
        // ORs the strike-through bit into the current paint flags, which keeps any flags the paint
        // already had.
        originalPriceText.getPaint().setFlags(originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mainText.setTextColor(AppConfigHolder.getConfig().getColor("common_popup_check_content_foreground_main_text"));
        secondaryText.setTextColor(AppConfigHolder.getConfig().getColor("common_popup_check_content_foreground_second_text"));
    }

    @Override
    public int getLayoutId() {
        return ShopResourceIds.item_price_label;
    }

    /**
     * Runs before initView, which reads these fields. titleText gets no styling there.
     */
    protected void defineView() {
        titleText = getView().findViewById(ViewIds.tv_price_title);
        originalPriceText = getView().findViewById(ViewIds.tv_original_price);
        mainText = getView().findViewById(ViewIds.tv_main_text);
        secondaryText = getView().findViewById(ViewIds.tv_value);
    }

    @Override
    public String getErrorMsg() {
        return null;
    }

    /**
     * GONE lets the remaining texts take the space the original price used.
     */
    public PriceLabelView setOriginalPriceVisible(boolean isVisible) {
        if (isVisible) {
            originalPriceText.setVisibility(View.VISIBLE);
        } else {
            originalPriceText.setVisibility(View.GONE);
        }
        return this;
    }

    public PriceLabelView setOriginalPriceText(String text) {
        this.originalPriceText.setText(text);
        return this;
    }

    public PriceLabelView setSecondaryText(String text) {
        this.secondaryText.setText(text);
        return this;
    }

    public PriceLabelView setMainText(String text) {
        this.mainText.setText(text);
        return this;
    }

    /**
     * The drawable is drawn behind the title text only; null removes it.
     */
    public PriceLabelView setTitleBackground(Drawable drawable) {
        this.titleText.setBackground(drawable);
        return this;
    }

    /**
     * Takes a resolved colour int, as TextView.setTextColor expects, not a resource id.
     */
    public PriceLabelView setTitleColor(int text) {
        this.titleText.setTextColor(text);
        return this;
    }

    public PriceLabelView setTitleText(String text) {
        this.titleText.setText(text);
        return this;
    }

    public PriceLabelView setTitleVisible(boolean isVisible) {
        if (isVisible) {
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }
        return this;
    }
}
