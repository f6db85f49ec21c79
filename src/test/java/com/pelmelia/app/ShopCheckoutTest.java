/*
 * Drives checkout end to end under Robolectric with the ShopScreens helpers: each test signs in
 * afresh, builds a coffee cart from the home's drawer, opens the checkout and asserts on shown
 * texts, dialogs and the screens that follow. The order of calls matters: each next() takes one
 * started screen, and a screen shown again is resumed explicitly once the one above it finishes.
 * One test changes the stub backend's state mid-flow to reach a refused cancel.
 */
package com.pelmelia.app;

import static com.pelmelia.app.ShopScreens.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvovo.mmrmshop.ShopCartActivity;
import com.ixvovo.mmrmshop.ShopCheckoutResultActivity;
import com.ixvovo.mmrmshop.MyShopOrderHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.backend.BackendState;

/** Checkout from the program's start: the order's sums, discounts, checks, payment and the order afterwards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShopCheckoutTest {

    @Before
    public void setUp() throws Exception {
        // Starts a new stub backend and clears the shown-screen map, so no test resumes or reuses
        // a previous test's screens.
        signedInInTaipei();
    }

    /** Uses the order coupon on the checkout, as its coupon screen offers it. */
    private static void useOrderCoupon(Activity checkout, String coupon) throws Exception {
        Screens.tap(checkout, "使用優惠券");
        Activity coupons = next();
        waitFor(coupons, coupon);
        tick(coupons, coupon);
        Screens.tap(coupons, "確定");
        // The coupon screen must finish before the checkout is resumed, or the resume would come
        // while the choice is still open.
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
        // Texts come in tree order, and the order number is the second entry after its label: for
        // ["訂單編號", x, "A1"] the number is "A1".
        String orderNo = texts.get(texts.indexOf("訂單編號") + 2);
        result.findViewById(R.id.result_middle_tab_image).performClick();
        // The tab's tap leads to two started screens; the first is passed over and the second is
        // the history, as the next assertion checks.
        next();
        Activity history = next();
        assertTrue(history instanceof MyShopOrderHistoryActivity);
        waitFor(history, "$0");
        Screens.tap(history, "$0");
        Activity record = next();
        // The record shows its number after "訂單編號 ", so finding this text proves it is the order
        // just paid.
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
        // "訂單編號 " is five characters, so substring(5) leaves the number: "訂單編號 A1" gives "A1".
        String orderNo = texts.stream().filter(t -> t.startsWith("訂單編號 ")).findFirst().get().substring(5);
        // The stub backend now treats the order as received by the store, so the cancel that
        // follows must be refused.
        BackendState.storeReceives(backend, orderNo);
        Screens.tap(record, "取消訂單");
        confirm();
        dialogSays("此訂單狀態無法取消");
    }

    @Test
    public void summaryTakesOffTheScheduledPromotionOnceItsThresholdIsReached() throws Exception {
        // A large latte and two "+1" make three cups: $360 before the promotion, $30 off, so 360 −
        // 30 = $330.
        Activity checkout = checkout(coffeeCart("拿鐵", "大杯", "+1", "+1"));
        assertTrue(shows(checkout, "$360"));
        assertTrue(shows(checkout, "-$30"));
        assertTrue(shows(checkout, "總計 $330"));
    }

    @Test
    public void orderCouponTakesItsAmountOff() throws Exception {
        // Two medium lattes come to $200; the coupon takes $50 off, leaving 200 − 50 = $150.
        Activity checkout = checkout(coffeeCart("拿鐵", "中杯", "+1"));
        useOrderCoupon(checkout, "訂單折 50 元");
        assertTrue(shows(checkout, "-$50"));
        assertTrue(shows(checkout, "總計 $150"));
    }

    @Test
    public void pointDiscountIsTakenOffUpToTheRulesLimit() throws Exception {
        Activity checkout = checkout(coffeeCart("美式咖啡", "中杯"));
        // With no text given, find returns the first shown EditText in the checkout, taken here as
        // the point amount field.
        android.widget.EditText amount = (android.widget.EditText) find(checkout.getWindow().getDecorView(), null, android.widget.EditText.class);
        amount.setText("10");
        // Idling lets the amount's change reach the sums before they are read: $80 − $10 = $70.
        Loopers.idleFor(300);
        assertTrue(shows(checkout, "總計 $70"));
        assertTrue(shows(checkout, "-$10"));
        amount.setText("20");
        dialogSays("超過本次可折抵的上限");
        // After the refusal the total is back to $80, so the points discount is no longer applied.
        assertTrue(shows(checkout, "總計 $80"));
    }

    @Test
    public void packagingRuleAddsItsFee() throws Exception {
        Activity checkout = checkout(coffeeCart("美式咖啡", "中杯"));
        Screens.tap(checkout, "紙袋");
        // Choosing the paper bag raises the $80 coffee to $82.
        waitFor(checkout, "總計 $82");
    }

    @Test
    public void wrongOneTimeCarrierIsRefusedAndKeepsThePurchaseBack() throws Exception {
        Activity checkout = checkout(coffeeCart("美式咖啡", "中杯"));
        tick(checkout, "單次使用載具");
        // Idling lets the carrier field appear before it is typed into.
        Loopers.idleFor(200);
        // The field is the one beside the "驗證" button, since type looks under the parent of the
        // view holding the label.
        Screens.type(checkout, "驗證", "ABC123");
        Screens.tap(checkout, "驗證");
        dialogSays("手機條碼載具不存在");
        Screens.tap(checkout, "確認付款");
        dialogSays("請先輸入並驗證手機條碼載具");
    }

    @Test
    public void carrierSetupRefusesAWrongBarcodeAndSavesTheMembersCarrier() throws Exception {
        Activity checkout = checkout(coffeeCart("美式咖啡", "中杯"));
        tick(checkout, "單次使用載具");
        Loopers.idleFor(200);
        // Unlike "ABC123", this value has the barcode's form, which leads the checkout to offer
        // "重新輸入" after verifying.
        Screens.type(checkout, "驗證", "/XYZ+789");
        Screens.tap(checkout, "驗證");
        Loopers.idleFor(200);
        Screens.tap(checkout, "重新輸入");
        EditText oneTime = checkout.findViewById(R.id.et_one_time_carrier);
        // "重新輸入" keeps the one-time field shown and empties it.
        assertTrue(oneTime.isShown() && oneTime.getText().length() == 0);
        Screens.tap(checkout, "設定我的載具");
        Activity setup = next();
        Screens.type(setup, "我的載具", "ABC123");
        Screens.tap(setup, "確定");
        dialogSays("The mobile barcode is not valid");
        Screens.type(setup, "我的載具", "/ABC+123");
        Screens.tap(setup, "確定");
        Loopers.idleMainUntil(setup::isFinishing, 10_000);
        // The setup's result goes to the checkout before its resume, so the saved carrier can
        // appear there.
        returnTo(checkout, setup);
        resume(checkout);
        waitFor(checkout, "/ABC+123");
    }

    /** Leaves the order's card payment unpaid and opens My orders, as the checkout goes on. */
    private static Activity myOrdersAfterLeaving(Activity checkout, Activity pay) throws Exception {
        ((com.ixvovo.mmrmbase.BaseActivity) pay).getNavBackButton().performClick();
        // Leaving the payment screen asks for confirmation first.
        confirm();
        returnTo(checkout, pay);
        // Two screens are started next; the first is passed over and the second, My orders, is
        // returned.
        next();
        return next();
    }

    @Test
    public void entryCouponCountStepsBothWaysAndItsOrderKeepsTheCheckoutsTotal() throws Exception {
        Activity cart = coffeeCart("美式咖啡", "大杯");
        Screens.tap(cart, "商品優惠券");
        Activity coupons = next();
        waitFor(coupons, "咖啡折 15 元券");
        tick(coupons, "咖啡折 15 元券");
        View raise = coupons.findViewById(R.id.iv_form_close);
        View lower = coupons.findViewById(R.id.iv_shopprivilege_starticon);
        // The drawables fix which view lowers the count and which raises it, whatever their ids
        // say.
        assertTrue(shadowOf(((ImageView) lower).getDrawable()).getCreatedFromResId() == R.drawable.theme_count_minus
                && shadowOf(((ImageView) raise).getDrawable()).getCreatedFromResId() == R.drawable.theme_count_plus);
        raise.performClick();
        // With one coffee in the cart, two coupons is the highest count offered: raise is
        // disabled, and confirming is refused.
        assertTrue(shows(coupons, "2") && !raise.isEnabled() && lower.isEnabled());
        Screens.tap(coupons, "確定");
        dialogSays("使用的優惠券張數超過商品數量");
        lower.performClick();
        assertTrue(shows(coupons, "1") && raise.isEnabled() && !lower.isEnabled());
        Screens.tap(coupons, "確定");
        Loopers.idleMainUntil(coupons::isFinishing, 10_000);
        resume(cart);
        waitFor(cart, "咖啡折 15 元券 × 1");
        Screens.tap(cart, "價格明細");
        String detail = String.join("\n", Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // The $95 coffee costs $80 with the coupon, so the detail shows its line total and the
        // change from $95 to $80.
        assertTrue(detail, detail.contains("咖啡折 15 元券 $80 x 1 = $80") && detail.contains("$95 → $80"));
        ShadowDialog.getLatestDialog().dismiss();
        Activity checkout = checkout(cart);
        assertTrue(shows(checkout, "總計 $80"));
        Screens.tap(checkout, "確認付款");
        confirm();
        Activity history = myOrdersAfterLeaving(checkout, next());
        waitFor(history, "待付款");
        // The unpaid order keeps the checkout's $80, not the undiscounted $95.
        assertTrue(shows(history, "$80") && !shows(history, "$95"));
    }

    @Test
    public void cardPaymentDeclinedLeavesTheOrderUnpaidInTheHistory() throws Exception {
        Activity checkout = checkout(coffeeCart("美式咖啡", "中杯"));
        Screens.tap(checkout, "確認付款");
        confirm();
        Activity pay = next();
        waitFor(pay, "安全碼");
        Screens.type(pay, "卡號", "4242 4242 4242 4242");
        Screens.type(pay, "有效期限", "12/30");
        Screens.type(pay, "安全碼", "123");
        Screens.tap(pay, "確認付款");
        // The stub backend declines this card, so the order stays unpaid.
        dialogSays("卡片資料有誤，請確認後再試");
        Activity history = myOrdersAfterLeaving(checkout, pay);
        waitFor(history, "待付款");
        assertTrue(shows(history, "付款"));
    }

    @Test
    public void understockedOrderIsRefusedWithWhatIsLeft() throws Exception {
        Activity checkout = checkout(coffeeCart("美式咖啡", "中杯", "+1"));
        Screens.tap(checkout, "確認付款");
        confirm();
        // Two coffees are ordered but one is in stock; the refusal goes back to the cart, which
        // still holds both.
        dialogSays("以下商品庫存不足，請修改購物車：美式咖啡（剩 1 份）");
        Activity cart = next();
        assertTrue(cart instanceof ShopCartActivity);
        assertTrue(shows(cart, "數量：2"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void checkoutFormStacksItsRowsAndScrollsToThePaymentRow() throws Exception {
        Activity checkout = checkout(coffeeCart("美式咖啡", "中杯"));
        Loopers.idleFor(300);
        ViewGroup form = checkout.findViewById(R.id.view_form);
        View screen = checkout.getWindow().getDecorView();
        int[] at = new int[2];
        for (int i = 0; i < form.getChildCount(); i++) {
            form.getChildAt(i).getLocationOnScreen(at);
            // Each row must lie wholly within the screen's width, not beside another row.
            assertTrue("row " + i + " at " + at[0], at[0] >= 0 && form.getChildAt(i).getWidth() > 0 && at[0] + form.getChildAt(i).getWidth() <= screen.getWidth());
        }
        View payment = find(form, "付款方式", TextView.class);
        View purchase = checkout.findViewById(R.id.button_shopcheckout_purchase);
        // The immediate request makes the scrolling parents bring the payment row into view at
        // once.
        payment.requestRectangleOnScreen(new Rect(0, 0, payment.getWidth(), payment.getHeight()), true);
        Loopers.idleFor(100);
        payment.getLocationOnScreen(at);
        int[] bar = new int[2];
        purchase.getLocationOnScreen(bar);
        // The payment row must be on screen above the purchase button, and the button wholly on
        // screen.
        assertTrue(at[1] >= 0 && at[1] + payment.getHeight() <= bar[1] && bar[1] + purchase.getHeight() <= screen.getHeight());
    }

    @Test
    public void priceDetailOfAnUndiscountedEntryShowsNoDiscountedTotal() throws Exception {
        Activity cart = coffeeCart("美式咖啡", "中杯");
        Screens.tap(cart, "價格明細");
        String detail = String.join("\n", Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // Without a discount the detail shows the line's sum but no arrow to a discounted total.
        assertTrue(detail, detail.contains("$80 x 1") && !detail.contains("→"));
    }
}
