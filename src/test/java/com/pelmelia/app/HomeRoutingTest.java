package com.pelmelia.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.pelmelia.app.brand.CustomBrandHomeActivity;
import com.pelmelia.app.member.CustomMemberHomeActivity;
import com.pelmelia.app.member.CustomRegisterRequiredActivity;
import com.pelmelia.app.point.CustomMyPointDetailActivity;
import com.pelmelia.app.shopping.ShoppingActivity;
import com.pelmelia.app.store.CustomStoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Every way out of the home: main buttons, drawer, ads, scheme links, custom buttons and the login check. */
@RunWith(RobolectricTestRunner.class)
public class HomeRoutingTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        context = RuntimeEnvironment.getApplication();
    }

    private AppCompatActivity launch(Intent intent) throws Exception {
        AppCompatActivity home = Robolectric.buildActivity(StartScreen.launcher(), intent).setup().visible().get();
        Loopers.idleMainUntil(() -> HomeTest.texts(home).contains("會員募集中"), 10_000);
        return home;
    }

    private AppCompatActivity launch() throws Exception {
        return launch(StartScreen.launcherIntent());
    }

    private static void assertStarts(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void mainButtonOpensTheScreenItsLinkNames() throws Exception {
        MemberHelper.login(context, "test-member-token", "M000001");
        Screens.tap(launch(), "Member");
        assertStarts(CustomMemberHomeActivity.class, Loopers.awaitStartedActivity(10_000));
    }

    @Test
    public void protectedButtonWhileSignedOutGoesToSignInWithTheDeferredRoute() throws Exception {
        Screens.tap(launch(), "Points");
        Intent started = Loopers.awaitStartedActivity(10_000);
        assertStarts(CustomRegisterRequiredActivity.class, started);
        assertEquals("/app/CustomMyPointDetailActivity", started.getStringExtra("login_destination_route"));
    }

    @Test
    public void drawerItemOpensItsScreen() throws Exception {
        MemberHelper.login(context, "test-member-token", "M000001");
        AppCompatActivity home = launch();
        ((ViewGroup) home.findViewById(R.id.nav_left_buttons)).getChildAt(0).performClick();
        Screens.tap(home, "My points");
        assertStarts(CustomMyPointDetailActivity.class, Loopers.awaitStartedActivity(10_000));
    }

    @Test
    public void adWithTwoLinksOffersBothAndOpensTheChosenOne() throws Exception {
        Screens.tap(launch(), "會員募集中");
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, chooser.getListView().getCount());
        shadowOf(chooser).clickOnItem(1);
        Intent started = Loopers.awaitStartedActivity(10_000);
        assertStarts(CustomBrandHomeActivity.class, started);
        assertEquals("1", started.getStringExtra("brand_id"));
    }

    @Test
    public void schemeUrlExtraOpensItsScreenOnce() throws Exception {
        launch(StartScreen.launcherIntent().putExtra("home_scheme_url", "pelmelia://app/app/CustomStoreActivity"));
        assertStarts(CustomStoreActivity.class, Loopers.awaitStartedActivity(10_000));
    }

    @Test
    public void customShopButtonGoesThroughTheInterceptorToTheConfiguredShop() throws Exception {
        Screens.tap(launch(), "Shop");
        assertStarts(ShoppingActivity.class, Loopers.awaitStartedActivity(10_000));
    }
}
