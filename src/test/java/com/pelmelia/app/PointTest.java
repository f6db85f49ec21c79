/*
 * Tests the point screens against a fresh backend, logged in as a member whose balance starts at
 * 200, as the first wait of the transfer test shows. The helpers open each screen the way a member
 * reaches it: the Points tab for the detail, the drawer for point rewards, and a link to the
 * member home for the histories. Each helper waits on shown text because pages arrive
 * asynchronously. Several tests change the balance by redeeming first, partly with CouponTest's
 * helpers, and then reopen the detail expecting the new balance, so the order of steps inside a
 * test matters.
 */
package com.pelmelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmbase.widget.BasicListToolbar;
import com.ixvovo.mmrmpointactivity.PointActivityDetailActivity;
import com.ixvovo.mmrmpointactivity.PointActivityRedeemResultActivity;
import com.ixvovo.mmrmpoint.MyPointDetailActivity;
import com.ixvovo.mmrmtransaction.TransactionHistoryActivity;
import com.pelmelia.app.member.PointTransferActivity;
import com.pelmelia.app.point.CustomMyPointDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Points reached from the home: the point detail the backend computes, with the records of a redemption and a point reward,
 * transferring points, a point reward's detail and its Redeem, and the point and transaction histories searched by dates.
 */
@RunWith(RobolectricTestRunner.class)
public class PointTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        MemberHelper.login(RuntimeEnvironment.getApplication(), "test-member-token", "M000001");
    }

    /**
     * Waits for the given balance before returning, so callers read a detail that already reflects
     * earlier redemptions.
     */
    private Activity openPointDetail(String balance) throws Exception {
        AppCompatActivity home = StartScreen.openHome();
        Screens.tap(home.findViewById(R.id.bottom_buttons_bar), "Points");
        Intent started = Loopers.awaitStartedActivity(10_000);
        assertEquals(CustomMyPointDetailActivity.class.getName(), started.getComponent().getClassName());
        Activity detail = Screens.open(started);
        // The balance is checked as a whole shown text, so "200" does not match "230".
        Loopers.idleMainUntil(() -> Screens.texts(detail.getWindow().getDecorView()).contains(balance), 10_000);
        return detail;
    }

    private static boolean latestDialogSays(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns false while no dialog has been shown. It checks only part of the message, so the
        // message may carry more text.
        return dialog != null && String.valueOf(shadowOf(dialog).getMessage()).contains(text);
    }

    @Test
    public void transferMovesPointsToTheRecipientAndRefusesMoreThanTheBalance() throws Exception {
        Screens.tap(openPointDetail("200"), "Transfer points");
        Intent started = Loopers.awaitStartedActivity(10_000);
        assertEquals(PointTransferActivity.class.getName(), started.getComponent().getClassName());
        Activity transfer = Screens.open(started);
        Loopers.idleMainUntil(() -> Screens.texts(transfer.getWindow().getDecorView()).contains("Your points: 200"), 10_000);
        // 500 exceeds the balance of 200, so the first try must be refused.
        assertFalse(Screens.texts(transfer.getWindow().getDecorView()).contains("Your points: 0"));   // one balance line
        Screens.type(transfer, "Recipient mobile", "0933555666");
        Screens.type(transfer, "Points", "500");
        Screens.tap(transfer, "Transfer");
        // The refusal dialog names the 200 points that can be transferred.
        Loopers.idleMainUntil(() -> latestDialogSays("點數不足，目前可轉贈 200 點"), 10_000);
        // Typing 150 into the same field replaces the 500, and 150 fits within 200.
        Screens.type(transfer, "Points", "150");
        Screens.tap(transfer, "Transfer");
        Loopers.idleMainUntil(() -> latestDialogSays("The points were transferred."), 10_000);
    }

    @Test
    public void aRedemptionIsListedAsAnAdjustmentAndSpentLotsAreNot() throws Exception {
        // Redeems the first coupon list entry for 150 points, leaving 200 − 150 = 50, the balance
        // awaited below.
        CouponTest.redeem(CouponTest.openCouponList(), 1, "Cake for 150 points");
        // The result screen is only waited for, not opened. The test goes on from the home.
        Loopers.awaitStartedActivity(10_000);   // the redemption's result
        Activity detail = openPointDetail("50");
        Loopers.idleMainUntil(() -> Screens.texts(detail.getWindow().getDecorView()).contains("Points adjusted"), 10_000);
        // The lot spent by the redemption must no longer list its expiry.
        assertFalse(Screens.texts(detail.getWindow().getDecorView()).contains("Expires 2099-06-30"));
    }

    /** The side menu's Point rewards list. */
    private static Activity openPointRewards() throws Exception {
        AppCompatActivity home = StartScreen.openHome();
        ((android.view.ViewGroup) home.findViewById(R.id.nav_left_buttons)).getChildAt(0).performClick();
        Screens.tap(home, "Point rewards");
        return Screens.open(Loopers.awaitStartedActivity(10_000));
    }

    @Test
    public void pointRewardsFilterBarSitsBelowTheTitleBar() throws Exception {
        Activity rewards = openPointRewards();
        Loopers.idleMainUntil(() -> Screens.texts(rewards.getWindow().getDecorView()).contains("咖啡招待券"), 10_000);
        // The filter bar, found anywhere in the window by its class, must lie under the title bar.
        ShopScreens.assertBelow(rewards.findViewById(R.id.nav_bar),
                ShopScreens.find(rewards.getWindow().getDecorView(), null, BasicListToolbar.class));
    }

    @Test
    public void aPointRewardsPointsAreListedAsAnAdjustment() throws Exception {
        // Redeems the list's second entry, then opens the result screen and from it the member's
        // reward.
        CouponTest.redeem(openPointRewards(), 2, "回饋點數");
        Screens.tap(Screens.open(Loopers.awaitStartedActivity(10_000)), "View my reward");
        Activity reward = Screens.open(Loopers.awaitStartedActivity(10_000));
        Loopers.idleMainUntil(() -> Screens.texts(reward.getWindow().getDecorView()).contains("Redeem now"), 10_000);
        Screens.tap(reward, "Redeem now");
        // Redeeming the reward grants 30 points, so the balance goes from 200 to 230.
        Loopers.idleMainUntil(() -> latestDialogSays("已兌換，獲得 30 點"), 10_000);
        Activity detail = openPointDetail("230");
        // The balance and the records come by separate calls: the records may follow the balance.
        Loopers.idleMainUntil(() -> Screens.texts(detail.getWindow().getDecorView()).contains("+30"), 10_000);
        java.util.List<String> texts = Screens.texts(detail.getWindow().getDecorView());
        // In the shown order, the label right after "+30" is that record's type, so the record
        // must read as an adjustment.
        assertEquals("Points adjusted", texts.get(texts.indexOf("+30") + 1));
    }

    private static Activity openPointRewardDetail(String title) throws Exception {
        Activity rewards = openPointRewards();
        Loopers.idleMainUntil(() -> Screens.texts(rewards.getWindow().getDecorView()).contains(title), 10_000);
        Screens.tap(rewards, title);
        Intent started = Loopers.awaitStartedActivity(10_000);
        assertEquals(PointActivityDetailActivity.class.getName(), started.getComponent().getClassName());
        // Opened without waiting, since each caller waits for its own cost text.
        return Screens.open(started);
    }

    private static void redeem(Activity detail) throws Exception {
        // Clears earlier dialogs so the wait below sees the confirmation that this tap shows.
        ShadowAlertDialog.reset();
        Screens.tap(detail, "Redeem");
        Loopers.idleMainUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10_000);
        // Confirming either starts the result screen or shows a refusal dialog, depending on the
        // balance.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aPointRewardsDetailShowsItsCostAndRedeemsAsTheListDoes() throws Exception {
        Activity coffee = openPointRewardDetail("咖啡招待券");
        // The coffee costs 100 points, so redeeming it leaves 200 − 100 = 100.
        Loopers.idleMainUntil(() -> Screens.texts(coffee.getWindow().getDecorView()).contains("100 points"), 10_000);
        redeem(coffee);
        // An affordable reward ends on its result screen.
        assertEquals(PointActivityRedeemResultActivity.class.getName(), Loopers.awaitStartedActivity(10_000).getComponent().getClassName());
        Activity cake = openPointRewardDetail("生日蛋糕");
        Loopers.idleMainUntil(() -> Screens.texts(cake.getWindow().getDecorView()).contains("500 points"), 10_000);
        redeem(cake);
        // The cake needs 500 and only 100 remain, so the refusal names both numbers.
        Loopers.idleMainUntil(() -> latestDialogSays("點數不足，兌換需 500 點，目前有 100 點"), 10_000);
    }

    /** The module member home's entry, opened by its link, once it shows its rows. */
    private static Activity fromMemberHome(String entry, Class<?> screen, String row) throws Exception {
        // The member home is opened by its link each time, so every call starts from a fresh home.
        StartScreen.openHome(StartScreen.linkIntent("pelmelia://app/member/MemberHomeActivity"));
        Activity memberHome = Screens.open(Loopers.awaitStartedActivity(10_000));
        Loopers.idleMainUntil(() -> Screens.texts(memberHome.getWindow().getDecorView()).contains(entry), 10_000);
        Screens.tap(memberHome, entry);
        Intent started = Loopers.awaitStartedActivity(10_000);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity list = Screens.open(started);
        // Returns only once the given row shows, so the search below starts from a loaded list.
        Loopers.idleMainUntil(() -> Screens.texts(list.getWindow().getDecorView()).contains(row), 10_000);
        return list;
    }

    /** Searches the list from 2024-04-01 (the drawer's start date, 60 months back at first) to today. */
    private static Activity searchFromApril2024(Activity list, Class<?> screen) throws Exception {
        ((ViewGroup) list.findViewById(R.id.nav_right_buttons)).getChildAt(0).performClick();
        // The start field shows today minus 60 months, so the test builds that same date to find
        // the field by its text.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MONTH, -60);
        // The yyyy/MM/dd pattern with Locale.US formats the date as the field shows it.
        Screens.tap(list, new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(start.getTime()));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date is set on the picker directly, and confirming writes it into the start field.
        picker.updateDate(2024, Calendar.APRIL, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Loopers.idleMainUntil(() -> Screens.texts(list.getWindow().getDecorView()).contains("2024/04/01"), 5_000);
        // Confirming the search starts the same list screen again, now limited to the range.
        Screens.tap(list, "確定");
        Intent started = Loopers.awaitStartedActivity(10_000);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Screens.open(started);
    }

    @Test
    public void aDateSearchListsOnlyThePointRowsAndTransactionsInItsRange() throws Exception {
        // "+120" shows before the search. After searching from April 2024, "+80" must show and
        // "+120" must be gone, so "+120" lies before the range.
        Activity points = searchFromApril2024(fromMemberHome("200", MyPointDetailActivity.class, "+120"), MyPointDetailActivity.class);
        Loopers.idleMainUntil(() -> Screens.texts(points.getWindow().getDecorView()).contains("+80"), 10_000);
        assertFalse(Screens.texts(points.getWindow().getDecorView()).contains("+120"));
        // The same check for transactions: "$650" lies in the range and "$1200" lies before it.
        Activity sales = searchFromApril2024(fromMemberHome("Transactions", TransactionHistoryActivity.class, "$650"), TransactionHistoryActivity.class);
        Loopers.idleMainUntil(() -> Screens.texts(sales.getWindow().getDecorView()).contains("$650"), 10_000);
        assertFalse(Screens.texts(sales.getWindow().getDecorView()).contains("$1200"));
    }
}
