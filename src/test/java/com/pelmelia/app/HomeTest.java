/*
 * Starts the launcher home and checks what it shows: ads and configured buttons, member details
 * when signed in, sign-out on an unknown token, the drawer's Back handling, the font scale, and
 * ads after the home is resumed. Shown text is read with texts, which the other test classes
 * reuse. The last two tests build the launcher themselves, take the home from ShopScreens.next and
 * resume it before waiting for ads.
 */
package com.pelmelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.pelmelia.app.home.CustomMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The program's start: MyApplication, then the launcher's home built from config and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Application context, used for sign-in state.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        context = RuntimeEnvironment.getApplication();
    }

    private AppCompatActivity launch() throws Exception {
        return StartScreen.openHome();
    }

    /**
     * Waiting for one ad title means the ads have arrived. The expired ad must be absent, every
     * configured button present, and, signed out, the member area shows its login cover.
     */
    @Test
    public void launcherShowsHomeAdsFromBackendAndConfiguredButtons() throws Exception {
        AppCompatActivity home = launch();
        assertTrue(home instanceof CustomMainActivity);
        Loopers.idleMainUntil(() -> texts(home).contains("點數加倍"), 10_000);
        List<String> shown = texts(home);
        assertTrue(shown.contains("會員募集中"));
        assertFalse("the expired ad is not served", shown.contains("已結束的活動"));
        assertTrue(shown.containsAll(List.of("Member", "Points", "Coupons", "Stores", "Menu", "Shop")));
        assertTrue("signed out: login cover", shown.contains("Log in to see your member information"));
    }

    @Test
    public void signedInHomeShowsLevelAndPointsTheBackendComputed() throws Exception {
        MemberHelper.login(context, "test-member-token", "M000001");
        AppCompatActivity home = launch();
        // Level and points may arrive at different times, so both are polled together.
        Loopers.idleMainUntil(() -> texts(home).contains("銀卡會員") && texts(home).contains("200"), 10_000);
        assertFalse(texts(home).contains("Log in to see your member information"));
    }

    /**
     * A token the backend does not know ends in sign-out, and the stored token reads back as an
     * empty string.
     */
    @Test
    public void unknownTokenSignsTheMemberOut() throws Exception {
        MemberHelper.login(context, "no-such-token", "M999999");
        launch();
        Loopers.idleMainUntil(() -> !MemberHelper.isLogin(context), 10_000);
        assertEquals("", MemberHelper.getMemberAccessToken(context));
    }

    /**
     * The first Back closes the open drawer and leaves the home running; only the second Back
     * finishes it. The short idles let posted drawer changes run before texts is read.
     */
    @Test
    public void navigationBarButtonOpensTheDrawerAndBackClosesItFirst() throws Exception {
        AppCompatActivity home = launch();
        assertFalse(texts(home).contains("My points"));
        ((ViewGroup) home.findViewById(R.id.nav_left_buttons)).getChildAt(0).performClick();
        Loopers.idleFor(100);
        assertTrue(texts(home).containsAll(List.of("Member card", "My points", "My coupons", "FAQ")));
        home.onBackPressed();
        Loopers.idleFor(100);
        assertFalse(texts(home).contains("My points"));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * The device font scale is configured as 1.3, but the home's configuration must report exactly
     * 1.0, with zero tolerance.
     */
    @Test
    @Config(fontScale = 1.3f)
    public void appsFixedFontScaleIgnoresTheDeviceFontScale() throws Exception {
        assertEquals(1f, launch().getResources().getConfiguration().fontScale, 0f);
    }

    /**
     * After FAQ has started, resuming the home must bring the ad title back.
     */
    @Test
    public void adsComeBackWhenTheHomeIsShownAgainAfterTheFaq() throws Exception {
        Robolectric.buildActivity(StartScreen.launcher(), StartScreen.launcherIntent()).setup();
        AppCompatActivity home = (AppCompatActivity) ShopScreens.next();
        ((ViewGroup) home.findViewById(R.id.nav_left_buttons)).getChildAt(0).performClick();
        Screens.tap(home, "FAQ");
        Loopers.awaitStartedActivity(10_000);
        ShopScreens.resume(home);
        ShopScreens.waitFor(home, "會員募集中");
    }

    /**
     * Two resumes before the ads arrive must not duplicate them: the pager ends with exactly 3
     * pages.
     */
    @Test
    public void homeShownAgainTwiceBeforeItsAdsComeShowsEachAdOnce() throws Exception {
        Robolectric.buildActivity(StartScreen.launcher(), StartScreen.launcherIntent()).setup();
        AppCompatActivity home = (AppCompatActivity) ShopScreens.next();
        ShopScreens.resume(home);
        ShopScreens.resume(home);
        ShopScreens.waitFor(home, "會員募集中");
        assertEquals(3, ((ViewPager) ShopScreens.find(home.getWindow().getDecorView(), null, ViewPager.class)).getAdapter().getCount());
    }

    /**
     * Returns visible texts in depth-first view order. Callers rely on that order, for example to
     * read a count right after its label.
     */
    static List<String> texts(AppCompatActivity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * A view that is not shown, itself or through an ancestor, is skipped with its whole subtree,
     * so a closed drawer's items are left out.
     */
    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
