/*
 * Walks the mission and reward screens against a fresh backend, logged in as a member, and waits
 * on shown text at each step because pages arrive asynchronously. tapAndOpen is the step most
 * paths share: it taps a text, opens whatever activity that tap started, and waits for an awaited
 * text on it. openStampRally chains it from the drawer to the stamp rally's detail. The last three
 * tests build their activity with ActivityController instead, so they can switch a tab, or stop
 * and save state, before the data arrives, and then check the screen still ends up right.
 */
package com.pelmelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmmission.view.MissionActivity;
import com.ixvovo.mmrmmission.view.MissionDetailActivity;
import com.ixvovo.mmrmmission.view.TaskDetailActivity;
import com.ixvovo.mmrmreward.MyRewardDetailActivity;
import com.ixvovo.mmrmreward.MyRewardListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Missions as a member reaches them from the drawer: a mission's stage, its tasks and the milestone
 * rewards. A tall screen shows every row of the mission's detail without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MissionTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Each test runs as this member. The login comes after the backend starts and before any
        // screen opens.
        MemberHelper.login(RuntimeEnvironment.getApplication(), "test-member-token", "M000001");
    }

    /**
     * Compares whole shown texts, so "Stage 1" does not match a two-line text such as "Stage
     * 1\nReady to redeem".
     */
    private static boolean shows(Activity activity, String text) {
        return Screens.texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** Taps the text and opens the screen that the tap starts, once it shows the awaited text. */
    private static Activity tapAndOpen(Activity activity, String text, String awaited) throws Exception {
        Screens.tap(activity, text);
        // Opens whatever activity started without checking its class. Tests that care about the
        // class assert it afterwards.
        Activity next = Screens.open(Loopers.awaitStartedActivity(10_000));
        Loopers.idleMainUntil(() -> shows(next, awaited), 10_000);
        return next;
    }

    /** Home → drawer → Missions → the stamp rally. */
    private static Activity openStampRally() throws Exception {
        AppCompatActivity home = StartScreen.openHome();
        ((ViewGroup) home.findViewById(R.id.nav_left_buttons)).getChildAt(0).performClick();
        // The drawer opened by the first left nav button holds the Missions entry.
        Activity missions = tapAndOpen(home, "Missions", "Pelmelia stamp rally");
        return tapAndOpen(missions, "Pelmelia stamp rally", "Stage 1");
    }

    @Test
    public void milestoneProgressAndTaskRewardsOpenFromTheDetail() throws Exception {
        Activity detail = openStampRally();
        Activity progress = tapAndOpen(detail, "Mission progress", "Stage 2");
        // The second stage is locked with zero of one task counted. The expected text joins its
        // two lines with a newline.
        assertTrue(shows(progress, "Locked until Stage 1 is finished\n0 / 1"));
        // Taps the detail activity opened earlier, not the progress screen, since each opened
        // activity stays usable in Robolectric.
        Activity task = tapAndOpen(detail, "Visit a store", "Rewards of this task");
        // The task's rewards list names the reward and its count of 5.
        tapAndOpen(task, "Rewards of this task", "Pelmelia 點數 × 5");
    }

    @Test
    public void reachedMilestoneRewardIsRedeemedOnceThroughMyRewards() throws Exception {
        Activity detail = openStampRally();
        // The one-task milestone reads as reached, and its screen offers a My rewards link into
        // the reward list.
        Activity reward = tapAndOpen(detail, "Reward for 1 tasks done", "You have reached this reward");
        Activity rewards = tapAndOpen(reward, "My rewards", "Pelmelia stamp rally");
        assertEquals(MyRewardListActivity.class, rewards.getClass());
        // Before redeeming, the reward list shows the stage as ready to redeem.
        assertTrue(shows(rewards, "Stage 1\nReady to redeem"));
        Activity myReward = tapAndOpen(rewards, "Pelmelia stamp rally", "Redeem now");
        assertEquals(MyRewardDetailActivity.class, myReward.getClass());
        // Clears earlier dialogs so the wait below sees only the result of this redemption.
        ShadowAlertDialog.reset();
        Screens.tap(myReward, "Redeem now");
        Loopers.idleMainUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10_000);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        // The result dialog's message carries the points granted, 10 here.
        assertEquals("已兌換，獲得 10 點", String.valueOf(shadowOf(done).getMessage()));
        // Confirming the dialog starts the reward list again, which must now show the reward as
        // redeemed.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent back = Loopers.awaitStartedActivity(10_000);
        assertEquals(MyRewardListActivity.class.getName(), back.getComponent().getClassName());
        Activity after = Screens.open(back);
        Loopers.idleMainUntil(() -> shows(after, "Stage 1\nRedeemed"), 10_000);
        Activity redeemed = tapAndOpen(after, "Pelmelia stamp rally", "Redeemed");
        // The redeem button on the redeemed reward is disabled, so the same reward cannot be
        // redeemed twice.
        assertFalse(((TextView) redeemed.findViewById(R.id.btn_my_reward_redeem)).isEnabled());
        // Reopening the mission from the home must show Redeemed there too, so the redemption
        // reaches the mission's own detail.
        Activity stampRally = openStampRally();
        Loopers.idleMainUntil(() -> shows(stampRally, "Redeemed"), 10_000);
    }

    @Test
    public void milestoneRewardNotReachedOffersNoRedemption() throws Exception {
        Activity reward = tapAndOpen(openStampRally(), "Reward for 2 tasks done", "You have not reached this reward yet");
        // A milestone not yet reached shows no My rewards link to redeem through.
        assertFalse(shows(reward, "My rewards"));
    }

    @Test
    public void missionsArrivingAfterSwitchingToMyMissionsAreIgnored() throws Exception {
        AppCompatActivity home = StartScreen.openHome();
        ((ViewGroup) home.findViewById(R.id.nav_left_buttons)).getChildAt(0).performClick();
        Screens.tap(home, "Missions");
        // Built by hand rather than by Screens.open, so the tab can change between resume and
        // visible, before the first page arrives.
        ActivityController<MissionActivity> missions = Robolectric.buildActivity(MissionActivity.class,
                Loopers.awaitStartedActivity(10_000)).create().start().resume();
        // The member switches to My missions before the Missions tab's page arrives.
        ((TabLayout) missions.get().findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Runs the transaction that the tab switch queued, so My missions is in place before the
        // Missions tab's data is delivered.
        missions.get().getSupportFragmentManager().executePendingTransactions();
        // A crash on the main thread, which RxJava only prints, fails the test as it would end the app.
        Thread.currentThread().setUncaughtExceptionHandler((thread, crash) -> { throw new AssertionError(crash); });
        try {
            missions.visible();
            // Waits for My missions' own content. It then idles a while longer so that a late
            // delivery for the other tab runs while the crash handler is still set.
            Loopers.idleMainUntil(() -> shows(missions.get(), "Last year's mission"), 10_000);
            Loopers.idleFor(500);
        } finally {
            // Clearing the handler keeps a crash in a later test from being turned into this
            // test's assertion.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
    }

    @Test
    public void missionArrivingAfterTheScreenWasLeftShowsOnReturn() throws Exception {
        AppCompatActivity home = StartScreen.openHome();
        ((ViewGroup) home.findViewById(R.id.nav_left_buttons)).getChildAt(0).performClick();
        Screens.tap(tapAndOpen(home, "Missions", "Pelmelia stamp rally"), "Pelmelia stamp rally");
        // The member leaves the mission at once; its data arrives while the screen's state is saved.
        ActivityController<MissionDetailActivity> mission = Robolectric.buildActivity(MissionDetailActivity.class,
                Loopers.awaitStartedActivity(10_000)).create().start().resume().pause().stop().saveInstanceState(new Bundle());
        // The fragments are added while the activity is stopped with its state saved. Only after
        // that does the screen start again.
        Loopers.idleMainUntil(() -> !mission.get().getSupportFragmentManager().getFragments().isEmpty(), 10_000);
        mission.start().resume().visible();
        // After the restart the stage must show, so the data that came while stopped is not lost.
        Loopers.idleMainUntil(() -> shows(mission.get(), "Stage 1"), 10_000);
    }

    @Test
    public void taskArrivingAfterTheScreenWasLeftShowsOnReturn() throws Exception {
        Screens.tap(openStampRally(), "Spend 1000");
        // The member leaves the task at once; its data arrives while the screen's state is saved.
        ActivityController<TaskDetailActivity> task = Robolectric.buildActivity(TaskDetailActivity.class,
                Loopers.awaitStartedActivity(10_000)).create().start().resume().pause().stop().saveInstanceState(new Bundle());
        TextView title = task.get().findViewById(R.id.nav_title);
        // The title is filled while the activity is stopped, which shows the task's data arrived
        // before the restart.
        Loopers.idleMainUntil(() -> "Spend 1000".contentEquals(title.getText()), 10_000);
        task.start().resume().visible();
        // After the restart the task's description must show as well.
        Loopers.idleMainUntil(() -> shows(task.get(), "Spend 1000 in total."), 10_000);
    }
}
