package com.pelmelia.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvovo.mmrmbase.helper.MemberHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * The shop as a member in Taipei reaches it: signed in, from the home's drawer entry, through the
 * service choice, the menu and the cart. Keeps each screen's lifecycle so that a screen shown again
 * is resumed, as the system would.
 */
final class ShopScreens {
    private static final Map<Activity, ActivityController<? extends Activity>> SHOWN = new HashMap<>();
    static stubs.backend.BackendServer backend;
    /** The shop's service screen shown last. */
    static Activity service;

    private ShopScreens() {
    }

    /** A signed-in member whose device is on Taipei time, with location allowed. */
    static void signedInInTaipei() throws Exception {
        backend = Backend.start();
        SHOWN.clear();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Taipei"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        MemberHelper.login(RuntimeEnvironment.getApplication(), "test-member-token", "M000001");
    }

    /** Opens the drawer of the home and taps the entry. */
    static Activity fromDrawer(String entry) throws Exception {
        AppCompatActivity home = StartScreen.openHome();
        ((ViewGroup) home.findViewById(R.id.nav_left_buttons)).getChildAt(0).performClick();
        Screens.tap(home, entry);
        return next();
    }

    /**
     * The screen some screen started last, shown as the system would: a screen already shown
     * that the start clears the top to, with single top, gets the intent as a new one.
     */
    static Activity next() throws Exception {
        Intent intent = Loopers.awaitStartedActivity(10_000);
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        int clearTop = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        for (Map.Entry<Activity, ActivityController<? extends Activity>> shown : SHOWN.entrySet()) {
            if ((intent.getFlags() & clearTop) == clearTop && screen.isInstance(shown.getKey()) && !shown.getKey().isFinishing()) {
                shown.getValue().newIntent(intent);
                return shown.getKey();
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup().visible();
        SHOWN.put(controller.get(), controller);
        return controller.get();
    }

    /** The screen shown again after the one above it closed. */
    static void resume(Activity activity) {
        SHOWN.get(activity).pause().resume();
    }

    /** Hands the closed screen's result to the screen that started it for one. */
    static void returnTo(Activity caller, Activity closed) {
        shadowOf(caller).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
    }

    static void waitFor(Activity activity, String text) throws InterruptedException {
        Loopers.idleMainUntil(() -> Screens.texts(activity.getWindow().getDecorView()).contains(text), 10_000);
    }

    static boolean shows(Activity activity, String text) {
        return Screens.texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** Waits for the latest dialog to say the text, then presses its positive button. */
    static void dialogSays(String text) throws InterruptedException {
        Loopers.idleMainUntil(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && String.valueOf(shadowOf(dialog).getMessage()).contains(text);
        }, 10_000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Loopers.idleFor(200);
    }

    /** Presses the button of the dialog shown last that says "確定". */
    static void confirm() throws InterruptedException {
        Loopers.idleMainUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10_000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            if ("確定".equals(String.valueOf(dialog.getButton(button).getText()))) {
                dialog.getButton(button).performClick();
                return;
            }
        }
        throw new AssertionError("no 確定 in the dialog");
    }

    /** Taps the check box (or radio button) of the row that shows the text. */
    static void tick(Activity activity, String text) {
        View row = find(activity.getWindow().getDecorView(), text, android.widget.TextView.class);
        View box = null;
        while (box == null && row != null) {
            box = find(row, null, android.widget.CompoundButton.class);
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        if (box == null) {
            throw new AssertionError("no box by '" + text + "'");
        }
        box.performClick();
    }

    /** The first shown view of the type (holding the text, when one is given) under the view. */
    static View find(View v, String text, Class<? extends View> type) {
        if (!v.isShown()) {
            return null;
        }
        if (type.isInstance(v) && (text == null || text.equals(((android.widget.TextView) v).getText().toString()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the list's 篩選 drawer, checks the options in turn and presses 確定. */
    static void filter(Activity list, String... options) throws InterruptedException {
        Screens.tap(list, "篩選");
        for (String option : options) {
            CouponTest.check(list.getWindow().getDecorView(), option);
            Loopers.idleFor(300);   // the drawer redraws its options after a choice
        }
        Screens.tap(list, "確定");
    }

    /** Fails unless the lower view's top on screen is at or below the upper view's bottom. */
    static void assertBelow(View upper, View lower) {
        int[] upperAt = new int[2];
        upper.getLocationOnScreen(upperAt);
        int[] lowerAt = new int[2];
        lower.getLocationOnScreen(lowerAt);
        assertTrue(lowerAt[1] + " < " + (upperAt[1] + upper.getHeight()), lowerAt[1] >= upperAt[1] + upper.getHeight());
    }

    /**
     * Chooses the service screen's first time; late in the evening, when the day has none left and
     * the screen says so, the next day's first.
     */
    static void firstTime(String dateItem, String timeItem) {
        Screens.tap(service, timeItem);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (!TextUtils.isEmpty(shadowOf(dialog).getMessage())) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Screens.tap(service, dateItem);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            Screens.tap(service, timeItem);
        }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    /** Chooses the row holding the text in the picker (or menu) shown last. */
    static void pick(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).contains(text)) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no '" + text + "' to pick");
    }

    /** From the drawer's shop entry: the brand and the service type (自取, 外送); returns the service screen. */
    static Activity service(String brand, String type) throws Exception {
        service = fromDrawer("Order ahead");
        waitFor(service, "請選擇");
        Screens.tap(service, "品牌");
        pick(brand);
        Screens.tap(service, "服務");
        pick(type);
        return service;
    }

    /** From the drawer's shop entry: the brand and takeaway; returns the stores it offers. */
    static Activity stores(String brand) throws Exception {
        service(brand, "自取");
        Loopers.idleFor(500);
        Screens.tap(service, "取餐分店");
        pick("自行");
        return next();
    }

    /** From the drawer's shop entry: the brand, takeaway, the store, a time; returns the menu. */
    static Activity menu(String brand, String store) throws Exception {
        Activity stores = stores(brand);
        waitFor(stores, store);
        return chooseStore(stores, store);
    }

    /** Chooses the store in the store list, which fills the service screen, then a time; returns the menu. */
    static Activity chooseStore(Activity stores, String store) throws Exception {
        Screens.tap(stores, store);
        Screens.tap(stores, "選擇此門市");
        returnTo(service, stores);
        waitFor(service, store);
        firstTime("取餐日期", "取餐時間");
        Screens.tap(service, "開始點餐");
        Activity menu = next();
        waitFor(menu, "購物車（0）");
        return menu;
    }

    /** Opens the merchandise on the screen, chooses the options ("+1": one unit more) and adds it to the cart. */
    static void add(Activity from, String title, String... options) throws Exception {
        waitFor(from, title);
        Screens.tap(from, title);
        Activity detail = next();
        waitFor(detail, "加入購物車");
        for (String option : options) {
            if ("+1".equals(option)) {
                detail.findViewById(R.id.iv_merchandise_add).performClick();
            } else {
                Screens.tap(detail, option);
            }
        }
        Screens.tap(detail, "加入購物車");
        Loopers.idleMainUntil(detail::isFinishing, 10_000);
        resume(from);
        Loopers.idleFor(300);
    }

    /** The menu's cart button (it shows how many entries the cart holds). */
    static Activity cart(Activity menu, int entries) throws Exception {
        Screens.tap(menu, "購物車（" + entries + "）");
        Activity cart = next();
        waitFor(cart, "前往結帳");
        return cart;
    }

    /** The cart's checkout button; returns the checkout once it has built its form. */
    static Activity checkout(Activity cart) throws Exception {
        Screens.tap(cart, "前往結帳");
        Activity checkout = next();
        waitFor(checkout, "訂購人資訊");
        return checkout;
    }

    /** The coffee brand's cart with the items, from the program's start. */
    static Activity coffeeCart(String title, String... options) throws Exception {
        Activity menu = menu("咖啡", "Pelmelia 咖啡 信義店");
        add(menu, title, options);
        return cart(menu, 1);
    }
}
