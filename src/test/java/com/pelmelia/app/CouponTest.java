package com.pelmelia.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.widget.RecyclerViewBaseAdapter;
import com.ixvovo.mmrmcouponactivity.CouponActivityDetailActivity;
import com.ixvovo.mmrmcouponactivity.CouponActivityRedeemResultActivity;
import com.ixvovo.mmrmcouponactivity.CouponDetailActivity;
import com.ixvovo.mmrmcouponactivity.model.local.CouponActivityData;
import com.ixvovo.mmrmmycoupon.MyCouponActivity;
import com.ixvovo.mmrmmycoupon.MyCouponDetailActivity;
import com.ixvovo.mmrmvoucher.VoucherDetailActivity;
import com.ixvovo.mmrmstore.CouponAvailableStoreActivity;
import com.pelmelia.app.coupon.CustomCouponCodeActivity;
import com.pelmelia.app.store.CustomStandardStyleStoreDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Coupon activities reached from the home: redeeming with points, its result, the server's
 * refusals and the redeem type filter; an activity's voucher; my coupons, a coupon's detail, its stores and its code.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Before
    public void setUp() throws Exception {
        // The first call starts the server and sets the server URL property; later calls reset its
        // state, so every test starts from the same seed.
        Backend.start();
        // Logged in before any screen opens, so the screens opened later run as this member.
        MemberHelper.login(RuntimeEnvironment.getApplication(), "test-member-token", "M000001");
    }

    static Activity openCouponList() throws Exception {
        AppCompatActivity home = StartScreen.openHome();
        Screens.tap(home.findViewById(R.id.bottom_buttons_bar), "Coupons");
        // The list activity is built from the intent that the tap started.
        Activity list = Screens.open(Loopers.awaitStartedActivity(10_000));
        // Waiting for the points text means the list's data has loaded before any row is touched.
        Loopers.idleMainUntil(() -> Screens.texts(list.getWindow().getDecorView()).contains("My points: 200"), 10_000);
        return list;
    }

    /** Scrolls the list to the activity and taps its Redeem button, then confirms. */
    static void redeem(Activity list, int position, String title) throws Exception {
        // find returns the first RecyclerView in depth-first order, so the coupon list must be the
        // first one on this screen.
        RecyclerView recycler = find(list.getWindow().getDecorView());
        // The adapter must hold the position before the recycler can scroll to it.
        Loopers.idleMainUntil(() -> recycler.getAdapter().getItemCount() > position, 10_000);
        recycler.scrollToPosition(position);
        // Measuring and laying out at the recycler's current size lets the scroll take effect and
        // binds the row, so its texts show among the children.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(recycler.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(recycler.getHeight(), View.MeasureSpec.EXACTLY));
        recycler.layout(recycler.getLeft(), recycler.getTop(), recycler.getRight(), recycler.getBottom());
        Loopers.idleMainUntil(() -> Screens.texts(recycler).contains(title), 5_000);
        // Only attached children are searched; when several show the title the last one is kept,
        // and when none does, row stays null.
        View row = null;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (Screens.texts(recycler.getChildAt(i)).contains(title)) {
                row = recycler.getChildAt(i);
            }
        }
        // Clearing the latest dialog first makes the wait below see this redeem's confirm dialog,
        // not one left by an earlier redeem in the same test.
        ShadowAlertDialog.reset();
        Screens.tap(row, "Redeem");
        Loopers.idleMainUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10_000);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first search that returns the first RecyclerView it meets, or null when the tree has
     * none.
     */
    private static RecyclerView find(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean latestDialogSays(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a null message into "null" instead of throwing, so a dialog without
        // a message just doesn't match.
        return dialog != null && String.valueOf(shadowOf(dialog).getMessage()).contains(text);
    }

    @Test
    public void redeemingWithPointsSpendsThemSoASecondRedeemLacksPoints() throws Exception {
        // Starting from 200 points, the first redeem of the 150-point cake leaves 50, so the
        // second finds 50 against the 150 it needs and is refused.
        Activity list = openCouponList();
        redeem(list, 1, "Cake for 150 points");
        // Gives the first redemption time to complete; its outcome isn't checked here.
        Loopers.idleFor(1000);
        redeem(list, 1, "Cake for 150 points");
        Loopers.idleMainUntil(() -> latestDialogSays("點數不足，需要 150 點，目前 50 點"), 10_000);
    }

    @Test
    public void memberLimitRefusesASecondFreeCoupon() throws Exception {
        // Only one redeem runs here, so for it to be refused the seed must already count a
        // redemption of this coupon for the member.
        redeem(openCouponList(), 0, "Free latte coupon");
        Loopers.idleMainUntil(() -> latestDialogSays("每位會員限兌換 1 次"), 10_000);
    }

    private static Activity openStarted(Class<?> screen) throws Exception {
        Intent started = Loopers.awaitStartedActivity(10_000);
        // Comparing the class name makes a wrong screen fail here with an assertion instead of as
        // a later text timeout.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Screens.open(started);
    }

    private static void awaitText(Activity screen, String text) throws InterruptedException {
        Loopers.idleMainUntil(() -> Screens.texts(screen.getWindow().getDecorView()).contains(text), 10_000);
    }

    private static Activity openMyCoupons() throws Exception {
        Screens.tap(openCouponList(), "My coupons");
        Activity mine = openStarted(MyCouponActivity.class);
        // My coupons holds the Free latte coupon from the seed, with no redeem run first.
        awaitText(mine, "Free latte");
        return mine;
    }

    @Test
    public void redemptionShowsItsResultAndThePointsLeftThenLeadsToMyCoupons() throws Exception {
        redeem(openCouponList(), 1, "Cake for 150 points");
        Activity result = openStarted(CouponActivityRedeemResultActivity.class);
        // 200 points minus the 150 spent leaves 50.
        awaitText(result, "Points used: 150, points left: 50");
        awaitText(result, "1 coupon(s) added to My coupons");
        Screens.tap(result, "My coupons");
        openStarted(MyCouponActivity.class);
    }

    @Test
    public void myCouponsListEachCouponOnce() throws Exception {
        Activity mine = openMyCoupons();
        // A fixed idle is used because the test checks that something does not happen, which a
        // wait-until cannot prove.
        Loopers.idleFor(1500);   // time for a further page, were one asked for
        // Only whole texts equal to the title are counted, so a row repeated by a further page
        // would count 2.
        assertEquals(1, java.util.Collections.frequency(Screens.texts(mine.getWindow().getDecorView()), "Free latte"));
    }

    @Test
    public void aTapOnMyCouponShowsItAndThenItsCode() throws Exception {
        Screens.tap(openMyCoupons(), "Free latte");
        Activity detail = openStarted(MyCouponDetailActivity.class);
        awaitText(detail, "Free latte");
        Screens.tap(detail, "Show the code");
        Activity code = openStarted(CustomCouponCodeActivity.class);
        // The code screen shows the coupon's code text from the seed.
        awaitText(code, "PC0000000001");
    }

    /** Coupons → the Free latte coupon activity's detail. */
    private static Activity openFreeLatteActivity() throws Exception {
        Activity list = openCouponList();
        awaitText(list, "Free latte coupon");
        Screens.tap(list, "Free latte coupon");
        return openStarted(CouponActivityDetailActivity.class);
    }

    @Test
    public void anActivitysVoucherTicketShowsTheVouchersDurationAndContent() throws Exception {
        Activity activity = openFreeLatteActivity();
        awaitText(activity, "Latte size upgrade");
        Screens.tap(activity, "Latte size upgrade");
        Activity voucher = openStarted(VoucherDetailActivity.class);
        // The duration text comes from the voucher's data, read once the voucher screen has
        // loaded.
        awaitText(voucher, "30 days from redemption");
        // The content is read from the last loadDataWithBaseURL call recorded by the web view's
        // shadow, as the page itself is not rendered.
        assertEquals("<p>One size up on any latte.</p>",
                shadowOf((android.webkit.WebView) voucher.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data);
    }

    /** The Free latte coupon's store tile: its store list, once both stores show. */
    private static Activity openFreeLatteStores() throws Exception {
        // Granted before the screens open, so any location permission check they make succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity activity = openFreeLatteActivity();
        awaitText(activity, "Free latte");
        Screens.tap(activity, "Free latte");
        Activity coupon = openStarted(CouponDetailActivity.class);
        awaitText(coupon, "Stores");
        Screens.tap(coupon, "Stores");
        Activity stores = openStarted(CouponAvailableStoreActivity.class);
        // Waiting for both stores means callers start from the full two-store list.
        awaitText(stores, "Pelmelia 咖啡 信義店");
        awaitText(stores, "Pelmelia 咖啡 大安店");
        return stores;
    }

    @Test
    public void aCouponsStoreTileListsItsStoresAndARowOpensItsStore() throws Exception {
        Activity stores = openFreeLatteStores();
        Screens.tap(stores, "Pelmelia 咖啡 大安店");
        // The store detail shows the tapped store's phone number.
        awaitText(openStarted(CustomStandardStyleStoreDetailActivity.class), "02-2700-0002");
    }

    @Test
    public void allCitiesAfterADistrictListsEveryStoreAgain() throws Exception {
        Activity stores = openFreeLatteStores();
        // Choosing a city and then a district leaves only the store in that district, so the other
        // store's row disappears.
        ShopScreens.filter(stores, "台北市", "大安區");
        Loopers.idleMainUntil(() -> !Screens.texts(stores.getWindow().getDecorView()).contains("Pelmelia 咖啡 信義店"), 10_000);
        // The filter's all-cities choice must bring every store back, even though a district was
        // chosen before.
        ShopScreens.filter(stores, "全部縣市");
        awaitText(stores, "Pelmelia 咖啡 信義店");
    }

    @Test
    public void redeemTypeFilterListsOnlyThatType() throws Exception {
        Activity list = openCouponList();
        RecyclerViewBaseAdapter<?> listed = (RecyclerViewBaseAdapter<?>) find(list.getWindow().getDecorView()).getAdapter();
        // All five activities are listed before any filter applies.
        Loopers.idleMainUntil(() -> titles(listed).size() == 5, 10_000);
        Screens.tap(list, "Filter");
        // Both named redeem types are toggled in the filter panel; check clicks every button whose
        // text matches exactly.
        for (String other : new String[] {"Redeem with a code", "Redeem with Pelmelia 點數"}) {
            check(list.getWindow().getDecorView(), other);
        }
        Screens.tap(list, "確定");
        // List equality also compares order, so the filtered activities must come back in this
        // order.
        Loopers.idleMainUntil(() -> titles(listed).equals(java.util.List.of("Free latte coupon", "New year bread")), 10_000);
    }

    private static java.util.List<String> titles(RecyclerViewBaseAdapter<?> listed) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        // Each item is cast to CouponActivityData, so any other item type in the adapter throws
        // ClassCastException.
        for (Object data : listed.getDataList()) {
            titles.add(((CouponActivityData) data).getActivityTitle());
        }
        return titles;
    }

    /** Toggles the check box (or chooses the radio button) that shows the text. */
    static void check(View v, String text) {
        // Matches the whole text exactly and clicks every matching button in the tree, not only
        // the first; a check box toggles, so checking the same text twice undoes it.
        if (v instanceof CompoundButton && text.equals(((CompoundButton) v).getText().toString())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                check(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }
}
