/*
 * Computes the display string for the selling total of one cart or order line. The quantity is
 * split between units priced by applied promotions and the rest, which are charged at the line's
 * unit price. The two methods share the same arithmetic and differ only in the bean type they
 * read.
 */
package com.ixvovo.mmrmshop.helper;

import config.AppConfigHolder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.annimon.stream.Stream;

import com.ixvovo.mmrmbase.common.Utility;
import com.ixvovo.mmrmshopapi.model.cart.ShopCartMerchandisePackBean;
import com.ixvovo.mmrmshopapi.model.order.ShopOrderMerchandisePackBean;
import com.ixvovo.mmrmshopapi.model.promotion.PromotionalActivityAppliedBean;

import timber.log.Timber;

public class ShopEntrySellingTotalCalculateHelper {

    /**
     * A null bean, or any exception during the calculation, gives the price string for 0.
     */
    @SuppressLint("StringFormatInvalid")
    public static String getCartEntrySellingTotal(Context context, ShopCartMerchandisePackBean bean) {
        if (bean == null) {
            return context.getString(AppConfigHolder.getInstance().getStringResId("g_shop_price"), "0");
        } else {
            try {
                // The unit price is the discounted one when the discounted price text is
                // non-empty; otherwise it is the original price.
                int price = !TextUtils.isEmpty(bean.getDiscounted_price()) ? bean.getDiscountPriceNumeric() : bean.getOriginalPriceNumeric();
                // Each promotion's amount is multiplied by its price, and the remaining quantity
                // is charged at the unit price: with quantity 5, one promotion of 2 units at 80
                // and unit price 100, 2*80 + (5-2)*100 = 460, shown through the thousand format.
                int total = Stream.of(bean.getPromotional_activity_applied())
                        .mapToInt(item -> item.getAmount() * item.getPriceNumeric())
                        .sum() +
                        ((bean.getAmount() - Stream.of(bean.getPromotional_activity_applied())
                                .mapToInt(item -> item.getAmount())
                                .sum()) * price);
                return context.getString(AppConfigHolder.getInstance().getStringResId("g_shop_price"), Utility.getThousandFormat(total));
            } catch (Exception e) {
                Timber.d(e);
                return context.getString(AppConfigHolder.getInstance().getStringResId("g_shop_price"), "0");
            }
        }
    }

    @SuppressLint("StringFormatInvalid")
    public static String getOrderEntrySellingTotal(Context context, ShopOrderMerchandisePackBean bean) {
        if (bean == null) {
            return context.getString(AppConfigHolder.getInstance().getStringResId("g_shop_price"), "0");
        } else {
            try {
                // Same formula as the cart version; the order bean's discounted getter is
                // getDiscountedPriceNumeric.
                int price = !TextUtils.isEmpty(bean.getDiscounted_price()) ? bean.getDiscountedPriceNumeric() : bean.getOriginalPriceNumeric();
                int total = Stream.of(bean.getPromotional_activity_applied())
                        .mapToInt(item -> item.getAmount() * item.getPriceNumeric())
                        .sum() +
                        ((bean.getAmount() - Stream.of(bean.getPromotional_activity_applied())
                                .mapToInt(item -> item.getAmount())
                                .sum()) * price);
                return context.getString(AppConfigHolder.getInstance().getStringResId("g_shop_price"), Utility.getThousandFormat(total));
            } catch (Exception e) {
                Timber.d(e);
                return context.getString(AppConfigHolder.getInstance().getStringResId("g_shop_price"), "0");
            }
        }
    }
}
