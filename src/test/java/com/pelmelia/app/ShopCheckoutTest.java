package com.pelmelia.app;

import static com.pelmelia.app.ShopScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixvovo.mmrmshop.ShopCheckoutResultActivity;
import com.ixvovo.mmrmshop.MyShopOrderHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.backend.BackendState;

/** Checkout from the program's start: the order's sums, discounts, checks, payment and the order afterwards. */
@RunWith(RobolectricTestRunner.class)
public class ShopCheckoutTest {

    @Before
    public void setUp() throws Exception {
        signedInInTaipei();
    }

    static void dump(Activity a) {
        System.out.println("=== " + a.getClass().getSimpleName() + ": " + Screens.texts(a.getWindow().getDecorView()));
    }

    /** Uses the order coupon on the checkout, as its coupon screen offers it. */
    private static void useOrderCoupon(Activity checkout, String coupon) throws Exception {
        Screens.tap(checkout, "使用優惠券");
        Activity coupons = next();
        waitFor(coupons, coupon);
        tick(coupons, coupon);
        Screens.tap(coupons, "確定");
        Loopers.idleMainUntil(coupons::isFinishing, 10_000);
        resume(checkout);
        waitFor(checkout, "已使用優惠券");
    }

    /** A coffee paid in full by the drink coupon: ordered, its result, and its record from the history. */
    private static Activity freeOrderRecord() throws Exception {
        Activity checkout = checkout(coffeeCart("美式咖啡", "中杯"));
        useOrderCoupon(checkout, "飲品兌換券");
        assertTrue(shows(checkout, "總計 $0"));
        Screens.tap(checkout, "確認付款");
        confirm();
        Activity result = next();
        assertTrue(result instanceof ShopCheckoutResultActivity);
        waitFor(result, "付款成功");
        List<String> texts = Screens.texts(result.getWindow().getDecorView());
        String orderNo = texts.get(texts.indexOf("訂單編號") + 2);
        result.findViewById(R.id.result_middle_tab_image).performClick();
        next();
        Activity history = next();
        assertTrue(history instanceof MyShopOrderHistoryActivity);
        waitFor(history, "$0");
        Screens.tap(history, "$0");
        Activity record = next();
        waitFor(record, "訂單編號 " + orderNo);
        assertTrue(shows(record, "中杯"));
        return record;
    }

    @Test
    public void freeOrderGoesStraightToTheResultAndCanBeCancelledFromTheHistory() throws Exception {
        Activity record = freeOrderRecord();
        Screens.tap(record, "取消訂單");
        confirm();
        dialogSays("訂單已取消");
        waitFor(record, "已取消");
        assertFalse(shows(record, "取消訂單"));
    }

    @Test
    public void cancelIsRefusedOnceTheStoreTookTheOrder() throws Exception {
        Activity record = freeOrderRecord();
        List<String> texts = Screens.texts(record.getWindow().getDecorView());
        String orderNo = texts.stream().filter(t -> t.startsWith("訂單編號 ")).findFirst().get().substring(5);
        BackendState.storeReceives(backend, orderNo);
        Screens.tap(record, "取消訂單");
        confirm();
        dialogSays("此訂單狀態無法取消");
    }
}
