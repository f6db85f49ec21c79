/*
 * Turns one merchandise pack, from the cart or from an order, into display strings for a price
 * breakdown: a title, a unit price with quantity line, the undiscounted total, the selling total
 * and a list of discount rows. Both data constructors follow the same branching. When the pack has
 * a discounted price that differs from the original, or promotions apply to some units, they fill
 * totalPrice, totalDiscountPrice and discountDataList. Otherwise only totalDiscountPrice is set,
 * to the undiscounted total. Every string comes from resource ids looked up through
 * AppConfigHolder: "g_shop_price" wraps one thousand-formatted number, and
 * "shopentrypriceinfo_priceamountformat" takes a price string and an amount.
 */
package com.ixvovo.mmrmshop.model.local;

import config.AppConfigHolder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import stream.StreamHelper;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmshop.helper.ShopEntrySellingTotalCalculateHelper;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandisePackBean;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderMerchandisePackBean;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityAppliedBean;
import com.ixvovo.mmrmshopapi.model.shop.ShopMerchandiseBean;

import java.util.ArrayList;
import java.util.List;

public class MerchandisePriceInfoData {

    /**
     * Merchandise title, taken from the bean or from the order pack's merchandise.
     */
    private String                       title;
    /**
     * Original unit price combined with the pack amount. It is always filled by the data
     * constructors, even when a discount applies.
     */
    private String                       unitPriceAndAmount;
    /**
     * Original unit price times amount. It is set only on the discounted branch and is otherwise
     * left null.
     */
    private String                       totalPrice;
    /**
     * Amount actually charged. It is filled on both branches: by the helper when a discount
     * applies, and as original price times amount when none does.
     */
    private String                       totalDiscountPrice;
    /**
     * Rows that explain how the charged total splits across promotions and plain-priced units. It
     * stays null when no discount applies.
     */
    private List<MerchandisePriceDiscountData> discountDataList;

    /**
     * Instantiates a new Merchandise price info.
     */
    public MerchandisePriceInfoData() {

    }

    /**
     * Gets title.
     *
     * @return the title
     */
    public String getTitle() {
        // The no-arg constructor leaves every field null, so each string getter substitutes ""
        // rather than returning null.
        return title == null ? "" : title;
    }

    /**
     * Sets title.
     *
     * @param title the title
     */
    public void setTitle(String title) {
        // Plain setter. It does not recompute any of the derived price strings.
        this.title = title;
    }

    /**
     * Gets unit price and amount.
     *
     * @return the unit price and amount
     */
    public String getUnitPriceAndAmount() {
        // Returns "" until a data constructor or the setter has filled the field.
        return unitPriceAndAmount == null ? "" : unitPriceAndAmount;
    }

    /**
     * Sets unit price and amount.
     *
     * @param unitPriceAndAmount the unit price and amount
     */
    public void setUnitPriceAndAmount(String unitPriceAndAmount) {
        this.unitPriceAndAmount = unitPriceAndAmount;
    }

    /**
     * Gets total price.
     *
     * @return the total price
     */
    public String getTotalPrice() {
        // Returns "" on the no-discount branch, because totalPrice is never assigned there.
        return totalPrice == null ? "" : totalPrice;
    }

    /**
     * Sets total price.
     *
     * @param totalPrice the total price
     */
    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Gets total discount price.
     *
     * @return the total discount price
     */
    public String getTotalDiscountPrice() {
        // Returns "" only for an instance made with the no-arg constructor, since both data
        // constructors assign this field.
        return totalDiscountPrice == null ? "" : totalDiscountPrice;
    }

    /**
     * Sets total discount price.
     *
     * @param totalDiscountPrice the total discount price
     */
    public void setTotalDiscountPrice(String totalDiscountPrice) {
        this.totalDiscountPrice = totalDiscountPrice;
    }

    /**
     * Gets discount data list.
     *
     * @return the discount data list
     */
    public List<MerchandisePriceDiscountData> getDiscountDataList() {
        // When the field is null, this returns a new empty list without storing it. Items added to
        // that result are therefore lost, so use setDiscountDataList to attach rows.
        return (discountDataList == null) ? new ArrayList<>() : discountDataList;
    }

    /**
     * Sets discount data list.
     *
     * @param discountDataList the discount data list
     */
    public void setDiscountDataList(List<MerchandisePriceDiscountData> discountDataList) {
        // Stores the caller's list reference as is, so later changes to that list show through the
        // getter.
        this.discountDataList = discountDataList;
    }

    /**
     * Suppresses Android lint's format-string check for the nested getString calls below.
     */
    @SuppressLint("StringFormatInvalid")
    public MerchandisePriceInfoData(Context context, ShopMerchandiseBean shopMerchandiseBean, ShopCartMerchandisePackBean shopCartMerchandisePackBean) {
        title = shopMerchandiseBean.getTitle();
        // Formats the original unit price first, then passes that string as the first argument of
        // the price-and-amount format.
        unitPriceAndAmount = context.getString(
                AppConfigHolder.getInstance().getResourceId("shopentrypriceinfo_priceamountformat"),
                context.getString(AppConfigHolder.getInstance().getResourceId("g_shop_price"), Utility.getThousandFormat(shopCartMerchandisePackBean.getOriginalPriceNumeric())),
                String.valueOf(shopCartMerchandisePackBean.getAmount()));

        // Since && binds tighter than ||, this tests (a non-empty discounted price that differs
        // textually from the original) OR (promotion amounts summing to non-zero).
        if (!TextUtils.isEmpty(shopCartMerchandisePackBean.getDiscounted_price()) && !TextUtils.equals(shopCartMerchandisePackBean.getOriginal_price(), shopCartMerchandisePackBean.getDiscounted_price())
                || StreamHelper.stream(shopCartMerchandisePackBean.getPromotional_activity_applied()).mapToInt(PromotionalActivityAppliedBean::getAmount).sum() != 0) {
            discountDataList = new ArrayList<>();
            // Undiscounted total. For example, an original price of 120 and an amount of 3 give
            // 360, which is then thousand-formatted and wrapped as a price.
            totalPrice = context.getString(AppConfigHolder.getInstance().getResourceId("g_shop_price"), Utility.getThousandFormat(shopCartMerchandisePackBean.getOriginalPriceNumeric() * shopCartMerchandisePackBean.getAmount()));
            // The selling total comes from the shared helper, so that the figure matches other
            // cart screens instead of being summed here.
            totalDiscountPrice = ShopEntrySellingTotalCalculateHelper.getCartEntrySellingTotal(context, shopCartMerchandisePackBean);

            // A zero sum here means the branch was entered only because of a differing discounted
            // price.
            int promotionalAmountSum = StreamHelper.stream(shopCartMerchandisePackBean.getPromotional_activity_applied())
                                                   .mapToInt(PromotionalActivityAppliedBean::getAmount)
                                                   .sum();
            // With no promotions, a single row covers the whole amount at the pack's discounted
            // unit price.
            if (promotionalAmountSum == 0) {

                // For example, an original price of 120, a discounted price of 100 and an amount
                // of 3 give a row of 120, then 100 with 3, then a total of 300.
                MerchandisePriceDiscountData discountData = new MerchandisePriceDiscountData();
                discountData.setOriginalUnitPrice(context.getString(
                        AppConfigHolder.getInstance().getResourceId("g_shop_price"),
                        Utility.getThousandFormat(shopCartMerchandisePackBean.getOriginalPriceNumeric())));
                // This uses getDiscountPriceNumeric from the cart pack. The order constructor
                // calls getDiscountedPriceNumeric instead.
                discountData.setSellingUnitPriceAndAmount(context.getString(
                        AppConfigHolder.getInstance().getResourceId("shopentrypriceinfo_priceamountformat"),
                        context.getString(AppConfigHolder.getInstance().getResourceId("g_shop_price"), Utility.getThousandFormat(shopCartMerchandisePackBean.getDiscountPriceNumeric())),
                        String.valueOf(shopCartMerchandisePackBean.getAmount())));
                discountData.setTotal(
                        context.getString(AppConfigHolder.getInstance().getResourceId("g_shop_price"),
                                Utility.getThousandFormat(shopCartMerchandisePackBean.getDiscountPriceNumeric() * shopCartMerchandisePackBean.getAmount())));

                // The list holds exactly one row on this path.
                discountDataList.add(discountData);
            } else {

                // Builds one row per applied promotion. Each row's unit price and amount come from
                // the promotion itself, not from the pack, so only the promotions' own amounts are
                // counted here.
                List<MerchandisePriceDiscountData> promotionDiscountList =
                        StreamHelper.stream(shopCartMerchandisePackBean.getPromotional_activity_applied())
                                    .map(promotionalActivityAppliedBean -> {
                                        MerchandisePriceDiscountData discountData = new MerchandisePriceDiscountData();
                                        // A type of "scheduled" maps to promotion type 1, and any
                                        // other value, including null, maps to 2.
                                        if (TextUtils.equals(promotionalActivityAppliedBean.getType(), "scheduled")) {
                                            discountData.setPromotionType(1);
                                        } else {
                                            discountData.setPromotionType(2);
                                        }
                                        discountData.setPromotionTitle(promotionalActivityAppliedBean.getTitle());

                                        discountData.setOriginalUnitPrice(context.getString(
                                                AppConfigHolder.getInstance().getResourceId("g_shop_price"),
                                                Utility.getThousandFormat(shopCartMerchandisePackBean.getOriginalPriceNumeric())));
                                        // The promotion's own price and amount fill this row. For
                                        // example, a price of 90 with an amount of 2 gives a total
                                        // of 180.
                                        discountData.setSellingUnitPriceAndAmount(context.getString(
                                                AppConfigHolder.getInstance().getResourceId("shopentrypriceinfo_priceamountformat"),
                                                context.getString(AppConfigHolder.getInstance().getResourceId("g_shop_price"), Utility.getThousandFormat(promotionalActivityAppliedBean.getPriceNumeric())),
                                                String.valueOf(promotionalActivityAppliedBean.getAmount())));
                                        discountData.setTotal(context.getString(AppConfigHolder.getInstance().getResourceId("g_shop_price"),
                                                Utility.getThousandFormat(promotionalActivityAppliedBean.getPriceNumeric() * promotionalActivityAppliedBean.getAmount())));

                                        return discountData;
                                    }).toList();
                // The same sum is recomputed here to find the units that no promotion covers.
                int promotionalApplyAmount = StreamHelper.stream(shopCartMerchandisePackBean.getPromotional_activity_applied())
                                                         .mapToInt(PromotionalActivityAppliedBean::getAmount)
                                                         .sum();
                // Adds one extra row for the units left over. For example, an amount of 5 with
                // promotions covering 2 and 1 leaves a dataAmount of 2.
                if (promotionalApplyAmount != shopCartMerchandisePackBean.getAmount()) {
                    int dataAmount = shopCartMerchandisePackBean.getAmount() - promotionalApplyAmount;
                    MerchandisePriceDiscountData discountData = new MerchandisePriceDiscountData();
                    // This uses the same discounted-price test as the outer condition. Leftover
                    // units are priced at the discounted price when one differs, and otherwise at
                    // the original price.
                    if (!TextUtils.isEmpty(shopCartMerchandisePackBean.getDiscounted_price()) && !TextUtils.equals(shopCartMerchandisePackBean.getOriginal_price(), shopCartMerchandisePackBean.getDiscounted_price())) {
                        // The original unit price is set only in this case, so that the row can
                        // show both prices.
                        discountData.setOriginalUnitPrice(context.getString(
                                AppConfigHolder.getInstance().getResourceId("g_shop_price"),
                                Utility.getThousandFormat(shopCartMerchandisePackBean.getOriginalPriceNumeric())));
                        discountData.setSellingUnitPriceAndAmount(context.getString(
                                AppConfigHolder.getInstance().getResourceId("shopentrypriceinfo_priceamountformat"),
                                context.getString(AppConfigHolder.getInstance().getResourceId("g_shop_price"), Utility.getThousandFormat(shopCartMerchandisePackBean.getDiscountPriceNumeric())),
                                String.valueOf(dataAmount)));
                        // Total for the leftover units only. For example, a discounted price of
                        // 100 times a dataAmount of 2 gives 200.
                        discountData.setTotal(
                                context.getString(AppConfigHolder.getInstance().getResourceId("g_shop_price"),
                                        Utility.getThousandFormat(shopCartMerchandisePackBean.getDiscountPriceNumeric() * dataAmount)));
                    } else {
                        // With no differing discounted price, this row leaves originalUnitPrice
                        // unset and shows only the original price with the leftover count.
                        discountData.setSellingUnitPriceAndAmount(context.getString(
                                AppConfigHolder.getInstance().getResourceId("shopentrypriceinfo_priceamountformat"),
                                context.getString(AppConfigHolder.getInstance().getResourceId("g_shop_price"), Utility.getThousandFormat(shopCartMerchandisePackBean.getOriginalPriceNumeric())),
                                String.valueOf(dataAmount)));
                        discountData.setTotal(
                                context.getString(AppConfigHolder.getInstance().getResourceId("g_shop_price"),
                                        Utility.getThousandFormat(shopCartMerchandisePackBean.getOriginalPriceNumeric() * dataAmount)));
                    }
                    // The leftover row goes in before the promotion rows, so it is always first in
                    // the list when present.
                    discountDataList.add(discountData);
                }
                // Promotion rows follow in the same order as getPromotional_activity_applied
                // returns them.
                discountDataList.addAll(promotionDiscountList);
            }
        } else {
            // With no discount, totalPrice and discountDataList stay null. Their getters then give
            // "" and an empty list, and the charged total is just original price times amount.
            totalDiscountPrice = context.getString(
                    AppConfigHolder.getInstance().getResourceId("g_shop_price"),
                    Utility.getThousandFormat(shopCartMerchandisePackBean.getOriginalPriceNumeric() * shopCartMerchandisePackBean.getAmount()));
        }

    }

    /**
     * This mirrors the cart constructor for an order pack. The title comes from the nested
     * merchandise, the discounted price is read through getDiscountedPriceNumeric, and the selling
     * total comes from getOrderEntrySellingTotal.
     */
    public MerchandisePriceInfoData(Context context, ShopOrderMerchandisePackBean shopMerchandiseBean) {

        // getMerchandise() must return a non-null object, because its title is read directly.
        title = shopMerchandiseBean.getMerchandise().getTitle();
        unitPriceAndAmount = context.getString(
                AppConfigHolder.getInstance().getResourceId("shopentrypriceinfo_priceamountformat"),
                context.getString(AppConfigHolder.getInstance().getResourceId("g_shop_price"), Utility.getThousandFormat(shopMerchandiseBean.getOriginalPriceNumeric())),
                String.valueOf(shopMerchandiseBean.getAmount()));

        // Unlike the cart version, the promotion test here is sum > 0, so a negative sum does not
        // enter the discounted branch.
        if (!TextUtils.isEmpty(shopMerchandiseBean.getDiscounted_price()) && !TextUtils.equals(shopMerchandiseBean.getOriginal_price(), shopMerchandiseBean.getDiscounted_price())
                || StreamHelper.stream(shopMerchandiseBean.getPromotional_activity_applied()).mapToInt(PromotionalActivityAppliedBean::getAmount).sum() > 0) {
            discountDataList = new ArrayList<>();
            totalPrice = context.getString(AppConfigHolder.getInstance().getResourceId("g_shop_price"), Utility.getThousandFormat(shopMerchandiseBean.getOriginalPriceNumeric() * shopMerchandiseBean.getAmount()));
            // The order-specific helper supplies the charged total, in the same way the cart
            // variant uses getCartEntrySellingTotal.
            totalDiscountPrice = ShopEntrySellingTotalCalculateHelper.getOrderEntrySellingTotal(context, shopMerchandiseBean);

            int promotionalAmountSum = StreamHelper.stream(shopMerchandiseBean.getPromotional_activity_applied())
                                                   .mapToInt(PromotionalActivityAppliedBean::getAmount)
                                                   .sum();
            // A zero promotion sum again yields the single-row layout at the discounted unit
            // price.
            if (promotionalAmountSum == 0) {

                MerchandisePriceDiscountData discountData = new MerchandisePriceDiscountData();
                discountData.setOriginalUnitPrice(context.getString(
                        AppConfigHolder.getInstance().getResourceId("g_shop_price"),
                        Utility.getThousandFormat(shopMerchandiseBean.getOriginalPriceNumeric())));
                // The discounted unit price is paired with the full pack amount, because no
                // promotion takes any units.
                discountData.setSellingUnitPriceAndAmount(context.getString(
                        AppConfigHolder.getInstance().getResourceId("shopentrypriceinfo_priceamountformat"),
                        context.getString(AppConfigHolder.getInstance().getResourceId("g_shop_price"), Utility.getThousandFormat(shopMerchandiseBean.getDiscountedPriceNumeric())),
                        String.valueOf(shopMerchandiseBean.getAmount())));
                discountData.setTotal(
                        context.getString(AppConfigHolder.getInstance().getResourceId("g_shop_price"),
                                Utility.getThousandFormat(shopMerchandiseBean.getDiscountedPriceNumeric() * shopMerchandiseBean.getAmount())));

                discountDataList.add(discountData);
            } else {

                // One row per promotion, with the same type mapping and price source as the cart
                // constructor.
                List<MerchandisePriceDiscountData> promotionDiscountList =
                        StreamHelper.stream(shopMerchandiseBean.getPromotional_activity_applied())
                                    .map(promotionalActivityAppliedBean -> {
                                        MerchandisePriceDiscountData discountData = new MerchandisePriceDiscountData();
                                        // "scheduled" becomes type 1, and every other value
                                        // becomes type 2.
                                        if (TextUtils.equals(promotionalActivityAppliedBean.getType(), "scheduled")) {
                                            discountData.setPromotionType(1);
                                        } else {
                                            discountData.setPromotionType(2);
                                        }
                                        discountData.setPromotionTitle(promotionalActivityAppliedBean.getTitle());

                                        discountData.setOriginalUnitPrice(context.getString(
                                                AppConfigHolder.getInstance().getResourceId("g_shop_price"),
                                                Utility.getThousandFormat(shopMerchandiseBean.getOriginalPriceNumeric())));
                                        discountData.setSellingUnitPriceAndAmount(context.getString(
                                                AppConfigHolder.getInstance().getResourceId("shopentrypriceinfo_priceamountformat"),
                                                context.getString(AppConfigHolder.getInstance().getResourceId("g_shop_price"), Utility.getThousandFormat(promotionalActivityAppliedBean.getPriceNumeric())),
                                                String.valueOf(promotionalActivityAppliedBean.getAmount())));
                                        discountData.setTotal(context.getString(AppConfigHolder.getInstance().getResourceId("g_shop_price"),
                                                Utility.getThousandFormat(promotionalActivityAppliedBean.getPriceNumeric() * promotionalActivityAppliedBean.getAmount())));

                                        return discountData;
                                    }).toList();
                // The promotion amounts are summed again to find how many units were bought
                // outside any promotion.
                int promotionalApplyAmount = StreamHelper.stream(shopMerchandiseBean.getPromotional_activity_applied())
                                                         .mapToInt(PromotionalActivityAppliedBean::getAmount)
                                                         .sum();
                // Equal sums mean the promotions cover every unit, so no leftover row is added.
                if (promotionalApplyAmount != shopMerchandiseBean.getAmount()) {
                    int dataAmount = shopMerchandiseBean.getAmount() - promotionalApplyAmount;
                    MerchandisePriceDiscountData discountData = new MerchandisePriceDiscountData();
                    // A differing discounted price prices the leftover units at the discounted
                    // price. Otherwise they are priced at the original price, with
                    // originalUnitPrice left unset.
                    if (!TextUtils.isEmpty(shopMerchandiseBean.getDiscounted_price()) && !TextUtils.equals(shopMerchandiseBean.getOriginal_price(), shopMerchandiseBean.getDiscounted_price())) {
                        discountData.setOriginalUnitPrice(context.getString(
                                AppConfigHolder.getInstance().getResourceId("g_shop_price"),
                                Utility.getThousandFormat(shopMerchandiseBean.getOriginalPriceNumeric())));
                        discountData.setSellingUnitPriceAndAmount(context.getString(
                                AppConfigHolder.getInstance().getResourceId("shopentrypriceinfo_priceamountformat"),
                                context.getString(AppConfigHolder.getInstance().getResourceId("g_shop_price"), Utility.getThousandFormat(shopMerchandiseBean.getDiscountedPriceNumeric())),
                                String.valueOf(dataAmount)));
                        discountData.setTotal(
                                context.getString(AppConfigHolder.getInstance().getResourceId("g_shop_price"),
                                        Utility.getThousandFormat(shopMerchandiseBean.getDiscountedPriceNumeric() * dataAmount)));
                    } else {
                        discountData.setSellingUnitPriceAndAmount(context.getString(
                                AppConfigHolder.getInstance().getResourceId("shopentrypriceinfo_priceamountformat"),
                                context.getString(AppConfigHolder.getInstance().getResourceId("g_shop_price"), Utility.getThousandFormat(shopMerchandiseBean.getOriginalPriceNumeric())),
                                String.valueOf(dataAmount)));
                        // For example, an original price of 120 with a dataAmount of 2 gives a row
                        // total of 240.
                        discountData.setTotal(
                                context.getString(AppConfigHolder.getInstance().getResourceId("g_shop_price"),
                                        Utility.getThousandFormat(shopMerchandiseBean.getOriginalPriceNumeric() * dataAmount)));
                    }
                    // As in the cart version, the leftover row precedes the promotion rows.
                    discountDataList.add(discountData);
                }
                discountDataList.addAll(promotionDiscountList);
            }
        } else {
            // The undiscounted total serves as the charged amount when neither a discounted price
            // nor any promotion applies.
            totalDiscountPrice = context.getString(
                    AppConfigHolder.getInstance().getResourceId("g_shop_price"),
                    Utility.getThousandFormat(shopMerchandiseBean.getOriginalPriceNumeric() * shopMerchandiseBean.getAmount()));
        }

    }
}
