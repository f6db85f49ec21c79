/*
 * Checks behaviour shared by several module screens against a fresh backend, logged in as a
 * member. Each screen is opened from the home or by a link. next asserts the class of the next
 * started activity and opens it. awaitTexts waits for a set of texts and, on timeout, rethrows
 * with every text shown. openMissions and openStores reach two screens from the home's drawer and
 * bottom bar. The backend handle lets a test change titles mid-test and see whether a screen
 * answers from its cache, which is why the after-test step matters.
 */
package com.pelmelia.app;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmmember.MemberHomeActivity;
import com.ixvovo.mmrmmission.view.MissionActivity;
import com.ixvovo.mmrmmission.view.MissionDetailActivity;
import com.ixvovo.mmrmmission.view.TaskDetailActivity;
import com.ixvovo.mmrmpoint.MyPointDetailActivity;
import com.pelmelia.app.store.CustomStoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Locale;

import stubs.backend.BackendServer;
import stubs.backend.BackendState;

/** What the module base does for many screens: first pages, empty-view taps, fragment arguments, resource ids, start-up observers. */
@RunWith(RobolectricTestRunner.class)
public class ModuleBaseTest {
    private Context context;
    /**
     * Kept from Backend.start so a test can change the backend's data through BackendState.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        context = RuntimeEnvironment.getApplication();
        MemberHelper.login(context, "test-member-token", "M000001");
    }

    /** Robolectric keeps the modules' caches for the next test: a config event drops them. */
    @After
    public void dropCaches() {
        ((Application) context).onConfigurationChanged(context.getResources().getConfiguration());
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
            // The new error carries the texts actually shown as its message and the timeout as its
            // cause, so a failure tells what the screen had instead.
            throw new AssertionError(Screens.texts(screen.getWindow().getDecorView()).toString(), e);
        }
    }

    /** A tap on a tab of the screen's tab bar. */
    private static void selectTab(Activity screen, int index) {
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(index).select();
    }

    /** Opens the app by a link to one of its screens, as a tapped link does. */
    private static Activity openByLink(String link, Class<?> screen) throws Exception {
        // The link intent goes through the home's start path, and next then asserts the screen it
        // led to.
        StartScreen.openHome(StartScreen.linkIntent(link));
        return next(screen);
    }

    @Test
    public void pagedHistoriesShowTheirFirstPageOnOpen() throws Exception {
        Activity memberHome = openByLink("pelmelia://app/member/MemberHomeActivity", MemberHomeActivity.class);
        // The balance row reads "200", and tapping it opens the point history.
        awaitTexts(memberHome, "200");
        Screens.tap(memberHome, "200");
        // Both entries of the history's first page must show as soon as it opens.
        awaitTexts(next(MyPointDetailActivity.class), "+80", "+120");
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void fragmentRoutesGetTheirArgumentsInMissionAndTaskTabs() throws Exception {
        Activity missions = openMissions(StartScreen.openHome());
        awaitTexts(missions, "Pelmelia stamp rally");
        Screens.tap(missions, "Pelmelia stamp rally");
        Activity detail = next(MissionDetailActivity.class);
        awaitTexts(detail, "Stage 1", "Visit a store", "Spend 1000", "Reward for 1 tasks done");
        // Tab 1 holds who can join. Switching back to tab 0 checks the task list still shows once
        // it is shown again.
        selectTab(detail, 1);
        awaitTexts(detail, "Who can join", "All members");
        selectTab(detail, 0);
        awaitTexts(detail, "Visit a store");
        Screens.tap(detail, "Visit a store");
        Activity task = next(TaskDetailActivity.class);
        // The task screen's first tab shows the task's description, and its second tab shows its
        // progress as one of one.
        awaitTexts(task, "Check in at any store.");
        selectTab(task, 1);
        awaitTexts(task, "Finished", "1 / 1");
    }

    @Test
    public void aConfigEventDropsWhatTheMissionAndStoreModulesCached() throws Exception {
        // The store list opens with fine location already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppCompatActivity home = StartScreen.openHome();
        awaitTexts(openMissions(home), "Pelmelia stamp rally");
        awaitTexts(openStores(home), "Pelmelia 咖啡 信義店");
        // Changes only the backend's titles for the first mission and the first store. The modules
        // still hold the old ones.
        BackendState.retitle(backend, "mission", 1, "Pelmelia summer rally");
        BackendState.retitle(backend, "store", 1, "Pelmelia 咖啡 松高店");
        // Until a config event, both modules answer from what they cached.
        awaitTexts(openMissions(home), "Pelmelia stamp rally");
        awaitTexts(openStores(home), "Pelmelia 咖啡 信義店");
        // The system tells the Application that the device's language changed.
        Configuration japanese = new Configuration(context.getResources().getConfiguration());
        japanese.setLocale(Locale.JAPAN);
        ((Application) context).onConfigurationChanged(japanese);
        // After the event, reopening each screen shows the new titles, so both caches were
        // dropped.
        awaitTexts(openMissions(home), "Pelmelia summer rally");
        awaitTexts(openStores(home), "Pelmelia 咖啡 松高店");
    }

    private static Activity openMissions(AppCompatActivity home) throws Exception {
        ((ViewGroup) home.findViewById(R.id.nav_left_buttons)).getChildAt(0).performClick();
        Screens.tap(home, "Missions");
        return next(MissionActivity.class);
    }

    private static Activity openStores(AppCompatActivity home) throws Exception {
        // The tap is confined to the bottom bar, so a "Stores" text elsewhere on the home is not
        // the one tapped.
        Screens.tap(home.findViewById(R.id.bottom_buttons_bar), "Stores");
        return next(CustomStoreActivity.class);
    }
}
