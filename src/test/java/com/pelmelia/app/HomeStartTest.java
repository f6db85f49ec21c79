/*
 * Checks where entries beyond the first home screen lead: the member home's buttons, drawer
 * entries, the information bar, the sign-up form and links delivered at start. Each test taps by
 * label or passes a link as the start intent. It then takes the next started intent with
 * Loopers.awaitStartedActivity and compares its target class. Some tests also open that intent and
 * wait for text from the backend. Signed-in tests call MemberHelper.login before opening the home.
 */
package com.pelmelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmpointactivity.PointActivityListActivity;
import com.ixvovo.mmrmshop.ShopMaintainAddressActivity;
import com.ixvovo.mmrmstore.RecommendStoreActivity;
import com.ixvovo.mmrmtransaction.TransactionHistoryActivity;
import com.pelmelia.app.member.PointTransferActivity;
import com.pelmelia.app.member.PointTransferHistoryActivity;
import com.pelmelia.app.member.CustomMemberHomeActivity;
import com.pelmelia.app.member.CustomMemberLevelInformationActivity;
import com.pelmelia.app.member.CustomRegisterRequiredActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Where the start leads: configured entries, member-only links and the app's scheme links. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {
    /**
     * Application context, used for sign-in state and the application's started-activity queue.
     */
    private Context context;

    /**
     * The backend is started before each test, ahead of any screen.
     */
    @Before
    public void setUp() throws Exception {
        Backend.start();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Matches only the target class name; callers check extras themselves.
     */
    private static void assertStarts(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    /**
     * Signs in, taps Member on the home and opens the started member home, so member tests begin
     * on that screen.
     */
    private AppCompatActivity signedInMemberHome() throws Exception {
        MemberHelper.login(context, "test-member-token", "M000001");
        Screens.tap(StartScreen.openHome(), "Member");
        return (AppCompatActivity) Screens.open(Loopers.awaitStartedActivity(10_000));
    }

    /**
     * Matched by substring, since the address line shown may hold more than this street text.
     */
    @Test
    public void memberHomeDeliveryAddressesOpenTheMembersAddressList() throws Exception {
        Screens.tap(signedInMemberHome(), "Delivery addresses");
        Intent started = Loopers.awaitStartedActivity(10_000);
        assertStarts(ShopMaintainAddressActivity.class, started);
        Activity addresses = Screens.open(started);
        Loopers.idleMainUntil(() -> Screens.texts(addresses.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("市府路1號")), 10_000);
    }

    @Test
    public void memberHomeTransferButtonGoesThroughTheInterceptorToTheTransfer() throws Exception {
        Screens.tap(signedInMemberHome(), "Transfer points");
        assertStarts(PointTransferActivity.class, Loopers.awaitStartedActivity(10_000));
    }

    /**
     * The home is opened a second time for the drawer half. Because awaitStartedActivity takes
     * intents off the queue one at a time, the transactions intent is already consumed when the
     * rewards intent is awaited.
     */
    @Test
    public void transactionsAndPointRewardsEntriesOpenTheirScreens() throws Exception {
        Screens.tap(signedInMemberHome(), "Transactions");
        Intent started = Loopers.awaitStartedActivity(10_000);
        assertStarts(TransactionHistoryActivity.class, started);
        Activity transactions = Screens.open(started);
        // Waiting for one served amount means the transaction list has loaded.
        Loopers.idleMainUntil(() -> Screens.texts(transactions.getWindow().getDecorView()).contains("$650"), 10_000);
        AppCompatActivity home = StartScreen.openHome();
        ((ViewGroup) home.findViewById(R.id.nav_left_buttons)).getChildAt(0).performClick();
        Screens.tap(home, "Point rewards");
        started = Loopers.awaitStartedActivity(10_000);
        assertStarts(PointActivityListActivity.class, started);
        Activity rewards = Screens.open(started);
        Loopers.idleMainUntil(() -> Screens.texts(rewards.getWindow().getDecorView()).contains("咖啡招待券"), 10_000);
    }

    /**
     * The coupon count is the text right after the Coupons label in traversal order. If the label
     * were missing, indexOf gives -1 and index 0 would be read. The level condition is checked
     * first, so the list is never empty when get runs.
     */
    @Test
    public void informationBarShowsTheCouponCountAndLevelOpensTheLevelInformation() throws Exception {
        MemberHelper.login(context, "test-member-token", "M000001");
        AppCompatActivity home = StartScreen.openHome();
        // The level and the coupon count come by separate calls.
        Loopers.idleMainUntil(() -> HomeTest.texts(home).contains("銀卡會員")
                && "1".equals(HomeTest.texts(home).get(HomeTest.texts(home).indexOf("Coupons") + 1)), 10_000);
        Screens.tap(home, "Level");
        assertStarts(CustomMemberLevelInformationActivity.class, Loopers.awaitStartedActivity(10_000));
    }

    /**
     * Signed out, Points leads to the sign-up form. Once the form has loaded, its recommending
     * store row opens the store picker.
     */
    @Test
    public void registerFormOffersTheRecommendingStorePicker() throws Exception {
        Screens.tap(StartScreen.openHome(), "Points");
        Activity register = Screens.open(Loopers.awaitStartedActivity(10_000));
        Loopers.idleMainUntil(() -> Screens.texts(register.getWindow().getDecorView()).contains("Recommending store"), 10_000);
        Screens.tap(register, "Recommending store");
        assertStarts(RecommendStoreActivity.class, Loopers.awaitStartedActivity(10_000));
    }

    /**
     * Both routes end on sign-in while signed out. The Member button carries
     * /app/CustomMemberHomeActivity; the first chooser item of this ad carries
     * /app/CustomMyPointDetailActivity.
     */
    @Test
    public void memberOnlyButtonAndAdLinksGoToSignInWithTheirDestination() throws Exception {
        AppCompatActivity home = StartScreen.openHome();
        Screens.tap(home, "Member");
        Intent started = Loopers.awaitStartedActivity(10_000);
        assertStarts(CustomRegisterRequiredActivity.class, started);
        assertEquals("/app/CustomMemberHomeActivity", started.getStringExtra("login_destination_route"));
        Screens.tap(home, "點數加倍");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        started = Loopers.awaitStartedActivity(10_000);
        assertStarts(CustomRegisterRequiredActivity.class, started);
        assertEquals("/app/CustomMyPointDetailActivity", started.getStringExtra("login_destination_route"));
    }

    /**
     * Here the route is named by the host alone, with no path. With a member signed in, the login
     * check lets it through to the transfer history.
     */
    @Test
    public void transferHistoryLinkOpensTheHistoryThroughTheLoginCheck() throws Exception {
        MemberHelper.login(context, "test-member-token", "M000001");
        StartScreen.openHome(StartScreen.linkIntent("pelmelia://pelmelia.point_transfer_history"));
        assertStarts(PointTransferHistoryActivity.class, Loopers.awaitStartedActivity(10_000));
    }

    /**
     * With a foreign host and no route, nothing may start within one second of idling, and the
     * home must not be finishing.
     */
    @Test
    public void linkWithAnotherHostAndNoRouteIsDroppedAndTheHomeStays() throws Exception {
        AppCompatActivity home = StartScreen.openHome(StartScreen.linkIntent("pelmelia://sample.example/point_transfer_history"));
        Loopers.idleFor(1000);
        // getNextStartedActivity returns null when no start has been recorded.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }
}
