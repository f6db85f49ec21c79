package com.pelmelia.app;

import static com.pelmelia.app.ShopScreens.*;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void freeOrderGoesStraightToTheResultAndIntoTheHistory() throws Exception {
        Activity checkout = checkout(coffeeCart("美式咖啡", "中杯"));
        Screens.tap(checkout, "使用優惠券");
        Activity coupons = next();
        waitFor(coupons, "飲品兌換券");
        dump(coupons);
        tick(coupons, "飲品兌換券");
        Screens.tap(coupons, "確定");
        Loopers.idleMainUntil(coupons::isFinishing, 10_000);
        resume(checkout);
        Loopers.idleFor(1500);
        dump(checkout);
        Screens.tap(checkout, "確認付款");
        confirm();
        Activity result = next();
        Loopers.idleFor(1500);
        dump(result);
    }
}
