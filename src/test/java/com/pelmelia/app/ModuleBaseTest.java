package com.pelmelia.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmmember.MemberHomeActivity;
import com.ixvovo.mmrmmission.view.MissionActivity;
import com.ixvovo.mmrmmission.view.MissionDetailActivity;
import com.ixvovo.mmrmmission.view.TaskDetailActivity;
import com.ixvovo.mmrmpoint.MyPointDetailActivity;
import com.ixvovo.mmrmtappay.TapPayHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** What the module base does for many screens: first pages, empty-view taps, fragment arguments, resource ids, start-up observers. */
@RunWith(RobolectricTestRunner.class)
public class ModuleBaseTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        context = RuntimeEnvironment.getApplication();
        MemberHelper.login(context, "test-member-token", "M000001");
    }

    private static Activity next(Class<?> screen) throws Exception {
        Intent started = Loopers.awaitStartedActivity(10_000);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Screens.open(started);
    }

    private static void awaitTexts(Activity screen, String... texts) throws InterruptedException {
        try {
            Loopers.idleMainUntil(() -> Screens.texts(screen.getWindow().getDecorView()).containsAll(List.of(texts)), 10_000);
        } catch (AssertionError e) {
            throw new AssertionError(Screens.texts(screen.getWindow().getDecorView()).toString(), e);
        }
    }

    /** A tap on a tab of the screen's tab bar. */
    private static void selectTab(Activity screen, int index) {
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(index).select();
    }

    /** Opens the app by a link to one of its screens, as a tapped link does. */
    private static Activity openByLink(String link, Class<?> screen) throws Exception {
        StartScreen.openHome(StartScreen.linkIntent(link));
        return next(screen);
    }

    @Test
    public void pagedHistoriesShowTheirFirstPageOnOpen() throws Exception {
        Activity memberHome = openByLink("pelmelia://app/member/MemberHomeActivity", MemberHomeActivity.class);
        awaitTexts(memberHome, "200");
        Screens.tap(memberHome, "200");
        awaitTexts(next(MyPointDetailActivity.class), "+80", "+120");
        Activity cardHistory = openByLink("pelmelia://app/tappay/TapPayHistoryActivity?onlinepay_card_id=CARD-0001", TapPayHistoryActivity.class);
        awaitTexts(cardHistory, "TX20240518001", "TX20240502001");
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void fragmentRoutesGetTheirArgumentsInMissionAndTaskTabs() throws Exception {
        AppCompatActivity home = StartScreen.openHome();
        ((ViewGroup) home.findViewById(R.id.nav_left_buttons)).getChildAt(0).performClick();
        Screens.tap(home, "Missions");
        Activity missions = next(MissionActivity.class);
        awaitTexts(missions, "Pelmelia stamp rally");
        Screens.tap(missions, "Pelmelia stamp rally");
        Activity detail = next(MissionDetailActivity.class);
        awaitTexts(detail, "Stage 1", "Visit a store", "Spend 1000", "Reward for 1 tasks done");
        selectTab(detail, 1);
        awaitTexts(detail, "Who can join", "All members");
        selectTab(detail, 0);
        awaitTexts(detail, "Visit a store");
        Screens.tap(detail, "Visit a store");
        Activity task = next(TaskDetailActivity.class);
        awaitTexts(task, "Check in at any store.");
        selectTab(task, 1);
        awaitTexts(task, "Finished", "1 / 1");
    }
}
