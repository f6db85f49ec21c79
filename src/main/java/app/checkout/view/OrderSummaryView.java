/*
 * Renders an order summary block of label and value text rows, two dividers and a badge line
 * inside a form item whose layout comes from getLayoutId. The constructor binds every view by id
 * in defineView, then initView applies the background, theme text colors and fixed label strings,
 * so both must finish before any setter runs. Callers fill rows and show or hide them through
 * setters that each return this, so one chained expression can configure the whole block.
 * Visibility setters use GONE, so a hidden row frees its space.
 */
package app.checkout.view;

import shopstrings.ShopStringProvider;

import theme.AppConfigManager;

import config.AppConfigHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvovo.mmrmshop.ViewIds;
import com.ixvovo.mmrmshop.ShopResourceIds;

import form.BaseFormItem;

public class OrderSummaryView extends BaseFormItem {
    private Context context;

    /**
     * row7Label and importantText1 form the row7 pair, with importantText1 bound to the row7Value
     * id. row7SubtitleLabel and row7SubtitleValue are bound to the subtitleLabel and subtitleValue
     * ids.
     */
    private TextView row7Label;
    private TextView importantText1;
    private TextView row7SubtitleLabel;
    private TextView row7SubtitleValue;
    private View divider1;
    private TextView row3Label;
    private TextView row3Value;
    private TextView row4Label;
    private TextView row4Value;
    private TextView row5Label;
    private TextView row5Value;
    private TextView row6Label;
    private TextView row6Value;
    private TextView row8Label;
    private TextView row8Value;
    /**
     * Bound to the row8Emphasis id and colored text_important; setRow8Text writes it.
     */
    private TextView row8SecondText;
    /**
     * Bound to the extraLabel and extraValue ids, not to the row3 ids; setRow4Visible shows and
     * hides this pair.
     */
    private TextView row3Text;
    private TextView row3Value2;
    /**
     * Bound to the summaryContainer id; only setSummaryVisible changes it.
     */
    private ConstraintLayout containerLayout;

    private TextView promotionDiscountLabel;
    private TextView promotionDiscountValue;
    private TextView pointDiscountLabel;
    private TextView pointDiscountValue;
    /**
     * Bound to the pointDiscountExtra id; setPointDiscountVisible shows and hides it together with
     * the point discount label and value.
     */
    private TextView pointDiscountValue1;
    private TextView creditDiscountLabel;
    private TextView creditDiscountValue;
    private TextView shippingFeeLabel;
    private TextView shippingFee;
    /**
     * badgeText gets its text once in initView, while badgeSecondText and badgeTertiary are filled
     * by callers.
     */
    private TextView badgeText;
    private TextView badgeSecondText;
    private View divider2;
    private TextView badgeTertiary;
    /**
     * mainLabel gets text only from a resource id through setRow6Resource, and secondLabel only
     * from a string through setSecondLabelText.
     */
    private TextView mainLabel;
    private TextView secondLabel;
    private TextView footerLabel;
    private TextView footerValue;


    /**
     * defineView must run before initView, because initView dereferences every field that
     * defineView assigns. Swapping them would throw NullPointerException on the first setTextColor
     * call.
     */
    public OrderSummaryView(Context context) {
        super(context);
        this.context = context;
        defineView();
        initView();
    }

    /**
     * Colors are looked up by key in AppConfigHolder. Label views get common_list_main_text and
     * value views common_list_second_text. Emphasis views get text_important, or
     * common_list_emphasize_text for row7SubtitleValue. This runs once from the constructor, and
     * no shown code calls it again.
     */
    private void initView() {
        getView().setBackground(AppConfigManager.getInstance().getItemBackground());
        mainLabel.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text").intValue());
        secondLabel.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text").intValue());
        promotionDiscountLabel.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text").intValue());
        promotionDiscountValue.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text").intValue());
        shippingFeeLabel.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text").intValue());
        shippingFee.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text").intValue());
        pointDiscountLabel.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text").intValue());
        pointDiscountValue.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text").intValue());
        creditDiscountLabel.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text").intValue());
        pointDiscountValue1.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text").intValue());
        creditDiscountValue.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text").intValue());
        row7SubtitleLabel.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text").intValue());
        row7SubtitleValue.setTextColor(AppConfigHolder.getInstance().getColor("common_list_emphasize_text").intValue());
        row3Label.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text").intValue());
        row3Value.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text").intValue());
        row4Label.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text").intValue());
        row4Value.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text").intValue());
        row5Label.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text").intValue());
        row5Value.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text").intValue());
        row6Label.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text").intValue());
        row6Value.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text").intValue());
        row7Label.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text").intValue());
        importantText1.setTextColor(AppConfigHolder.getInstance().getColor("text_important").intValue());
        row8Label.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text").intValue());
        row8Value.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text").intValue());
        row8SecondText.setTextColor(AppConfigHolder.getInstance().getColor("text_important").intValue());
        footerLabel.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text").intValue());
        footerValue.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text").intValue());
        // These four label texts come from string keys, so callers supply only the matching
        // values, for example through setPromotionDiscountValue or setShippingFeeValue.
        promotionDiscountLabel.setText(AppConfigHolder.getInstance().getString("shoporderrecord_orderpromotionalactivitydiscount"));
        shippingFeeLabel.setText(AppConfigHolder.getInstance().getString("shoporderrecord_shippingfee"));
        pointDiscountLabel.setText(AppConfigHolder.getInstance().getString("shoporderrecord_pointdiscount"));
        creditDiscountLabel.setText(AppConfigHolder.getInstance().getString("shoporderrecord_creditcarddiscount"));
        divider1.setBackgroundColor(AppConfigHolder.getInstance().getColor("common_list_separate_line"));
        divider2.setBackgroundColor(AppConfigHolder.getInstance().getColor("common_list_separate_line"));
        // The badge line uses the color scheme's main and second text colors instead of the keyed
        // list colors. badgeText's text is a resource id supplied by ShopStringProvider.
        badgeText.setTextColor(AppConfigHolder.getInstance().getColorScheme().getMainTextColor().intValue());
        badgeText.setText(ShopStringProvider.getInstance().getSummaryTitleRes().intValue());
        badgeTertiary.setTextColor(AppConfigHolder.getInstance().getColorScheme().getSecondTextColor().intValue());
        badgeSecondText.setTextColor(AppConfigHolder.getInstance().getColorScheme().getSecondTextColor().intValue());
        row3Text.setTextColor(AppConfigHolder.getInstance().getColor("common_list_main_text").intValue());
        row3Value2.setTextColor(AppConfigHolder.getInstance().getColor("common_list_second_text").intValue());

    }
    /**
     * Shows or hides row8Label, row8Value and row8SecondText together.
     */
    public OrderSummaryView setRow3Visible(boolean isVisible) {
        if (isVisible) {
            row8Label.setVisibility(View.VISIBLE);
            row8Value.setVisibility(View.VISIBLE);
            row8SecondText.setVisibility(View.VISIBLE);
        } else {
            row8Label.setVisibility(View.GONE);
            row8Value.setVisibility(View.GONE);
            row8SecondText.setVisibility(View.GONE);
        }
        return this;
    }
    /**
     * Shows or hides row3Text and row3Value2, the views bound to the extraLabel and extraValue
     * ids.
     */
    public OrderSummaryView setRow4Visible(boolean isVisible) {
        if (isVisible) {
            row3Text.setVisibility(View.VISIBLE);
            row3Value2.setVisibility(View.VISIBLE);
        } else {
            row3Text.setVisibility(View.GONE);
            row3Value2.setVisibility(View.GONE);
        }
        return this;
    }
    /**
     * Changes only the summaryContainer view's own visibility; the visibility set on individual
     * rows is left as it was.
     */
    public OrderSummaryView setSummaryVisible(boolean isVisible) {
        if (isVisible) {
            containerLayout.setVisibility(View.VISIBLE);
        } else {
            containerLayout.setVisibility(View.GONE);
        }
        return this;
    }
    public OrderSummaryView setSecondLabelText(String promotionalActivity) {
        secondLabel.setText(promotionalActivity);
        return this;
    }
    /**
     * Shows or hides footerLabel and footerValue, which setFooterLabel and setFooterValue fill.
     */
    public OrderSummaryView setSubtitleVisible(boolean subtitleVisible) {
        if (subtitleVisible) {
            footerLabel.setVisibility(View.VISIBLE);
            footerValue.setVisibility(View.VISIBLE);
        } else {
            footerLabel.setVisibility(View.GONE);
            footerValue.setVisibility(View.GONE);
        }
        return this;
    }


    /**
     * Writes row7SubtitleValue, the view colored common_list_emphasize_text; its label comes from
     * setSubtitleResource.
     */
    public OrderSummaryView setRow6Text(String price) {
        row7SubtitleValue.setText(price);
        return this;
    }

    /**
     * Writes row7Label; the value beside it is set through setImportantText1.
     */
    public OrderSummaryView setRow7Text(String orderEstablished) {
        row7Label.setText(orderEstablished);
        return this;
    }

    /**
     * Writes row8Label, one of the three views that setRow3Visible shows and hides.
     */
    public OrderSummaryView setRow8SecondText(String currency) {
        row8Label.setText(currency);
        return this;
    }

    /**
     * Every id must exist in the layout named by getLayoutId. findViewById returns null for a
     * missing id, and initView would then throw on that field.
     */
    protected void defineView() {
        mainLabel = getView().findViewById(ViewIds.mainLabel);
        secondLabel = getView().findViewById(ViewIds.secondLabel);
        promotionDiscountLabel = getView().findViewById(ViewIds.promotionDiscountLabel);
        promotionDiscountValue = getView().findViewById(ViewIds.promotionDiscountValue);
        pointDiscountLabel = getView().findViewById(ViewIds.pointDiscountLabel);
        pointDiscountValue = getView().findViewById(ViewIds.pointDiscountValue);
        pointDiscountValue1 = getView().findViewById(ViewIds.pointDiscountExtra);
        shippingFeeLabel = getView().findViewById(ViewIds.shippingFeeLabel);
        shippingFee = getView().findViewById(ViewIds.shippingFeeValue);
        row7SubtitleLabel = getView().findViewById(ViewIds.subtitleLabel);
        row7SubtitleValue = getView().findViewById(ViewIds.subtitleValue);
        divider1 = getView().findViewById(ViewIds.firstDivider);
        divider2 = getView().findViewById(ViewIds.secondDivider);
        row3Label = getView().findViewById(ViewIds.row3Label);
        row3Value = getView().findViewById(ViewIds.row3Value);
        row4Label = getView().findViewById(ViewIds.row4Label);
        row4Value = getView().findViewById(ViewIds.row4Value);
        row5Label = getView().findViewById(ViewIds.row5Label);
        row5Value = getView().findViewById(ViewIds.row5Value);
        row6Label = getView().findViewById(ViewIds.row6Label);
        row6Value = getView().findViewById(ViewIds.row6Value);
        containerLayout = getView().findViewById(ViewIds.summaryContainer);
        row7Label = getView().findViewById(ViewIds.row7Label);
        importantText1 = getView().findViewById(ViewIds.row7Value);
        row8Label = getView().findViewById(ViewIds.row8Label);
        row8SecondText = getView().findViewById(ViewIds.row8Emphasis);
        row8Value = getView().findViewById(ViewIds.row8Value);
        footerLabel = getView().findViewById(ViewIds.footerLabel);
        footerValue = getView().findViewById(ViewIds.footerValue);
        creditDiscountLabel = getView().findViewById(ViewIds.creditDiscountLabel);
        creditDiscountValue = getView().findViewById(ViewIds.creditDiscountValue);
        badgeText = getView().findViewById(ViewIds.badgeText);
        badgeSecondText = getView().findViewById(ViewIds.badgeSecondText);
        badgeTertiary = getView().findViewById(ViewIds.badgeTertiaryText);
        row3Text = getView().findViewById(ViewIds.extraLabel);
        row3Value2 = getView().findViewById(ViewIds.extraValue);
    }

    /**
     * Always returns null, so this item never supplies an error message.
     */
    @Override
    public String getErrorMsg() {
        return null;
    }

    /**
     * Layout resource for this item; defineView looks up all of its ids in it.
     */
    @Override
    public int getLayoutId() {
        return ShopResourceIds.orderSummary;
    }


    /**
     * Writes importantText1, which is bound to row7Value and colored text_important.
     */
    public OrderSummaryView setImportantText1(String text) {
        importantText1.setText(text);
        return this;
    }

    /**
     * Sets row6Label from a resource id. 0 is not a valid resource id, so passing 0 keeps the
     * current text instead of failing the lookup. Every setter here that takes a resource id uses
     * the same guard.
     */
    public OrderSummaryView setRow6ResourceText(int resId) {
        if (resId != 0) {
            row6Label.setText(resId);
        }
        return this;
    }

    /**
     * Sets mainLabel, not a row6 view, from a resource id; passing 0 leaves it unchanged.
     */
    public OrderSummaryView setRow6Resource(int resId) {
        if (resId != 0) {
            mainLabel.setText(resId);
        }
        return this;
    }

    /**
     * Writes row3Text, bound to extraLabel; its value partner is set by setRow3Value2.
     */
    public OrderSummaryView setRow3Text(String creditCard) {
        row3Text.setText(creditCard);
        return this;
    }

    /**
     * Shows or hides shippingFeeLabel and shippingFee together. The label text is fixed by
     * initView, and the value comes from setShippingFeeValue.
     */
    public OrderSummaryView setShippingFeeVisible(boolean shipFeeVisible) {
        if (shipFeeVisible) {
            shippingFeeLabel.setVisibility(View.VISIBLE);
            shippingFee.setVisibility(View.VISIBLE);
        } else {
            shippingFeeLabel.setVisibility(View.GONE);
            shippingFee.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Shows or hides row3Label and row3Value, which setRow3Resource and setRow3NoDiscountText
     * fill.
     */
    public OrderSummaryView setRow3NoDiscountVisible(boolean isDisplay) {
        if (isDisplay) {
            row3Label.setVisibility(View.VISIBLE);
            row3Value.setVisibility(View.VISIBLE);
        } else {
            row3Label.setVisibility(View.GONE);
            row3Value.setVisibility(View.GONE);
        }
        return this;
    }

    public OrderSummaryView setRow3NoDiscountText(String offer) {
        row3Value.setText(offer);
        return this;
    }

    /**
     * Sets row7SubtitleLabel from a resource id; passing 0 leaves it unchanged.
     */
    public OrderSummaryView setSubtitleResource(int resId) {
        if (resId != 0) {
            row7SubtitleLabel.setText(resId);
        }
        return this;
    }

    /**
     * Shows or hides row6Label and row6Value, which setRow6ResourceText and setRow6Value fill.
     */
    public OrderSummaryView setRow6Visible(boolean securityAmountVisible) {
        if (securityAmountVisible) {
            row6Label.setVisibility(View.VISIBLE);
            row6Value.setVisibility(View.VISIBLE);
        } else {
            row6Label.setVisibility(View.GONE);
            row6Value.setVisibility(View.GONE);
        }
        return this;
    }

    public OrderSummaryView setFooterLabel(String free) {
        footerLabel.setText(free);
        return this;
    }

    /**
     * Shows or hides the promotion discount label and value together.
     */
    public OrderSummaryView setPromotionDiscountVisible(boolean promotionalVisible) {
        if (promotionalVisible) {
            promotionDiscountLabel.setVisibility(View.VISIBLE);
            promotionDiscountValue.setVisibility(View.VISIBLE);
        } else {
            promotionDiscountLabel.setVisibility(View.GONE);
            promotionDiscountValue.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Writes the third point discount view, the one bound to pointDiscountExtra.
     */
    public OrderSummaryView setPointDiscountExtra(String layoutPointValue2) {
        pointDiscountValue1.setText(layoutPointValue2);
        return this;
    }

    public OrderSummaryView setPointDiscountValue(String pointDescription) {
        pointDiscountValue.setText(pointDescription);
        return this;
    }

    public OrderSummaryView setPromotionDiscountValue(String text) {
        promotionDiscountValue.setText(text);
        return this;
    }

    /**
     * Shows or hides all three point discount views together, including the one filled by
     * setPointDiscountExtra.
     */
    public OrderSummaryView setPointDiscountVisible(boolean layoutPointVisible) {
        if (layoutPointVisible) {
            pointDiscountLabel.setVisibility(View.VISIBLE);
            pointDiscountValue.setVisibility(View.VISIBLE);
            pointDiscountValue1.setVisibility(View.VISIBLE);
        } else {
            pointDiscountLabel.setVisibility(View.GONE);
            pointDiscountValue.setVisibility(View.GONE);
            pointDiscountValue1.setVisibility(View.GONE);
        }
        return this;
    }

    public OrderSummaryView setRow6Value(String freeShip) {
        row6Value.setText(freeShip);
        return this;
    }

    /**
     * Shows or hides the credit card discount label and the value written by setRow3Value.
     */
    public OrderSummaryView setCreditDiscountVisible(boolean layoutCreditCardVisible) {
        if (layoutCreditCardVisible) {
            creditDiscountLabel.setVisibility(View.VISIBLE);
            creditDiscountValue.setVisibility(View.VISIBLE);
        } else {
            creditDiscountLabel.setVisibility(View.GONE);
            creditDiscountValue.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Writes row8SecondText, bound to row8Emphasis, not row8Label.
     */
    public OrderSummaryView setRow8Text(String deliveryInvoiceLabel) {
        row8SecondText.setText(deliveryInvoiceLabel);
        return this;
    }

    public OrderSummaryView setShippingFeeValue(String freeShippingText) {
        shippingFee.setText(freeShippingText);
        return this;
    }

    public OrderSummaryView setRow8Value(String charge) {
        row8Value.setText(charge);
        return this;
    }

    public OrderSummaryView setFooterValue(String pointLabel) {
        footerValue.setText(pointLabel);
        return this;
    }

    /**
     * Writes row4Value; the label beside it comes from setRow4Resource.
     */
    public OrderSummaryView setRow4Text(String price) {
        row4Value.setText(price);
        return this;
    }

    public OrderSummaryView setRow4Resource(int resId) {
        if (resId != 0) {
            row4Label.setText(resId);
        }
        return this;
    }

    /**
     * Returns the live divider view itself, so any change the caller makes shows in the layout at
     * once.
     */
    public View getDivider1() {
        return divider1;
    }

    /**
     * Writes creditDiscountValue, the value beside the credit card discount label, not a row3
     * view.
     */
    public OrderSummaryView setRow3Value(String charge) {
        creditDiscountValue.setText(charge);
        return this;
    }

    /**
     * Shows or hides row4Label and row4Value together.
     */
    public OrderSummaryView setRow4ValueVisible(boolean isDisplay) {
        if (isDisplay) {
            row4Label.setVisibility(View.VISIBLE);
            row4Value.setVisibility(View.VISIBLE);
        } else {
            row4Label.setVisibility(View.GONE);
            row4Value.setVisibility(View.GONE);
        }
        return this;
    }

    public OrderSummaryView setBadgeTertiary(String text) {
        badgeTertiary.setText(text);
        return this;
    }
    public OrderSummaryView setBadgeSecondary(String text) {
        badgeSecondText.setText(text);
        return this;
    }

    /**
     * Touches only badgeSecondText, which setBadgeVisible also toggles, so whichever call comes
     * later decides it. For example, setBadgeVisible(true) then setBadgeSecondaryVisible(false)
     * shows only badgeText and badgeTertiary, while the reverse order shows all three.
     */
    public OrderSummaryView setBadgeSecondaryVisible(boolean isDisplay) {
        if (isDisplay) {
            badgeSecondText.setVisibility(View.VISIBLE);
        } else {
            badgeSecondText.setVisibility(View.GONE);
        }
        return this;
    }


    /**
     * Shows or hides badgeText, badgeSecondText and badgeTertiary together.
     */
    public OrderSummaryView setBadgeVisible(boolean isDisplay) {
        if (isDisplay) {
            badgeText.setVisibility(View.VISIBLE);
            badgeSecondText.setVisibility(View.VISIBLE);
            badgeTertiary.setVisibility(View.VISIBLE);
        } else {
            badgeText.setVisibility(View.GONE);
            badgeSecondText.setVisibility(View.GONE);
            badgeTertiary.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Writes row3Value2, bound to extraValue, next to the label set by setRow3Text.
     */
    public OrderSummaryView setRow3Value2(String s) {
        row3Value2.setText(s);
        return this;
    }

    /**
     * Sets row3Label from a resource id; passing 0 leaves it unchanged.
     */
    public OrderSummaryView setRow3Resource(int resId) {
        if (resId != 0) {
            row3Label.setText(resId);
        }
        return this;
    }
}
