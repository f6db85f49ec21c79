/*
 * Drives the home screen, opened through StartScreen, and checks where each kind of tap or
 * incoming link leads. The backend is started before each test. Each test taps a label, picks a
 * chooser item or passes a link as the start intent. It then takes the next intent the application
 * started with Loopers.awaitStartedActivity and compares that intent's target class, and sometimes
 * its extras, with the expected screen. Several tests go on to open that intent with Screens.open
 * and idle the main looper until the new screen shows text from the backend. Routes that need a
 * member are preceded by MemberHelper.login; the other tests skip that call.
 */
package com.pelmelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixvovo.mmrmbase.helper.MemberHelper;
import com.ixvovo.mmrmcms.SimpleStyleCMSPageActivity;
import com.ixvovo.mmrmhome.MainActivity;
import com.ixvovo.mmrmmenu.MenuCategoryListActivity;
import com.ixvovo.mmrmmission.view.MissionActivity;
import com.ixvovo.mmrmmycoupon.MyCouponActivity;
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
import org.robolectric.shadows.ShadowDialog;

/** Every way out of the home: main buttons, drawer, ads (the picture book's pages too), scheme links, custom buttons and the login check. */
@RunWith(RobolectricTestRunner.class)
public class HomeRoutingTest {
    /**
     * Application context, used for sign-in state and for building explicit intents.
     */
    private Context context;

    /**
     * Runs before each test, so the backend is up before any screen is opened.
     */
    @Before
    public void setUp() throws Exception {
        Backend.start();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Takes the start intent as a parameter, so a scheme link can arrive as the launch intent
     * itself.
     */
    private AppCompatActivity launch(Intent intent) throws Exception {
        return StartScreen.openHome(intent);
    }

    /**
     * Opens the home with the intent the launcher would send.
     */
    private AppCompatActivity launch() throws Exception {
        return launch(StartScreen.launcherIntent());
    }

    /**
     * Compares only the target class name of an explicit intent; each test checks extras itself.
     * An intent with no component would throw NullPointerException here rather than fail the
     * assertion.
     */
    private static void assertStarts(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    /**
     * Signed in first, so the Member button goes straight to the member home rather than to
     * sign-in.
     */
    @Test
    public void mainButtonOpensTheScreenItsLinkNames() throws Exception {
        MemberHelper.login(context, "test-member-token", "M000001");
        Screens.tap(launch(), "Member");
        assertStarts(CustomMemberHomeActivity.class, Loopers.awaitStartedActivity(10_000));
    }

    /**
     * Signed out, Points lands on the register-required screen, and the route it was meant to open
     * rides along in the login_destination_route extra.
     */
    @Test
    public void protectedButtonWhileSignedOutGoesToSignInWithTheDeferredRoute() throws Exception {
        Screens.tap(launch(), "Points");
        Intent started = Loopers.awaitStartedActivity(10_000);
        assertStarts(CustomRegisterRequiredActivity.class, started);
        assertEquals("/app/CustomMyPointDetailActivity", started.getStringExtra("login_destination_route"));
    }

    /**
     * The first child of the left navigation buttons opens the drawer, whose items are then tapped
     * by label.
     */
    @Test
    public void drawerItemOpensItsScreen() throws Exception {
        MemberHelper.login(context, "test-member-token", "M000001");
        AppCompatActivity home = launch();
        ((ViewGroup) home.findViewById(R.id.nav_left_buttons)).getChildAt(0).performClick();
        Screens.tap(home, "My points");
        assertStarts(CustomMyPointDetailActivity.class, Loopers.awaitStartedActivity(10_000));
    }

    /**
     * An ad with two links shows a chooser listing both. Picking index 1, the second, must start
     * brand 1's home with brand_id "1".
     */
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

    /**
     * The link's path after the host is the route, /app/CustomStoreActivity here, the same form
     * that login_destination_route carries.
     */
    @Test
    public void schemeUrlExtraOpensItsScreenOnce() throws Exception {
        launch(StartScreen.linkIntent("pelmelia://app/app/CustomStoreActivity"));
        assertStarts(CustomStoreActivity.class, Loopers.awaitStartedActivity(10_000));
    }

    /**
     * The Shop button must end on ShoppingActivity; the started intent is then opened to test Back
     * inside its web view.
     */
    @Test
    public void customShopButtonGoesThroughTheInterceptorToTheConfiguredShop() throws Exception {
        Screens.tap(launch(), "Shop");
        Intent started = Loopers.awaitStartedActivity(10_000);
        assertStarts(ShoppingActivity.class, started);
        // Back after following a link inside the shop walks the page back and keeps the screen.
        Activity shop = Screens.open(started);
        WebView page = shop.findViewById(R.id.webview);
        // Two entries are pushed so there is a page behind the current one to go back to.
        shadowOf(page).pushEntryToHistory("https://shop.pelmelia.example/");
        shadowOf(page).pushEntryToHistory("https://shop.pelmelia.example/coffee");
        shop.onBackPressed();
        assertFalse(shop.isFinishing());
        // One Back press must cause exactly one goBack call.
        assertEquals(1, shadowOf(page).getGoBackInvocations());
    }

    /**
     * Brand 2 is reached through the second chooser item of this ad. Brand 1 is then opened
     * directly by brand_id to show that its Facebook button does appear.
     */
    @Test
    public void brandHomeHidesTheButtonsWhoseExternalMetaKeyTheBrandLacks() throws Exception {
        Screens.tap(launch(), "點數加倍");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Activity brandTwo = Screens.open(Loopers.awaitStartedActivity(10_000));
        // Waiting for the brand's name means the page has loaded before its buttons are asserted.
        Loopers.idleMainUntil(() -> HomeTest.texts((AppCompatActivity) brandTwo).contains("Pelmelia 烘焙"), 10_000);
        assertTrue(HomeTest.texts((AppCompatActivity) brandTwo).containsAll(java.util.List.of("Stores", "Online shop")));
        assertFalse("brand 2 has no fb_url", HomeTest.texts((AppCompatActivity) brandTwo).contains("Facebook"));
        Activity brandOne = Screens.open(new Intent(context, CustomBrandHomeActivity.class).putExtra("brand_id", "1"));
        Loopers.idleMainUntil(() -> HomeTest.texts((AppCompatActivity) brandOne).contains("Facebook"), 10_000);
    }

    /**
     * Signed in, the modal ad appears on start without any tap, and tapping its image follows its
     * link.
     */
    @Test
    public void modalAdTheBackendServesShowsOnStartAndItsImageOpensItsLink() throws Exception {
        MemberHelper.login(context, "test-member-token", "M000001");
        launch();
        // getLatestDialog gives the most recently created dialog, so this relies on the modal ad
        // being the last one shown at start.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("新會員禮"));
        dialog.findViewById(R.id.modal_ad_image).performClick();
        assertStarts(CustomMemberHomeActivity.class, Loopers.awaitStartedActivity(10_000));
    }

    /**
     * A home/ route opens the module's own MainActivity rather than the app's custom home, and
     * that screen loads the same ads.
     */
    @Test
    public void moduleHomeOpensByItsSchemeAndShowsTheBackendsAds() throws Exception {
        launch(StartScreen.linkIntent("pelmelia://app/home/MainActivity"));
        Intent started = Loopers.awaitStartedActivity(10_000);
        assertStarts(MainActivity.class, started);
        Activity moduleHome = Screens.open(started);
        Loopers.idleMainUntil(() -> HomeTest.texts((AppCompatActivity) moduleHome).contains("會員募集中"), 10_000);
    }

    /**
     * The FAQ drawer item must pass page id 1; the 0 given to getIntExtra is only what a missing
     * extra would read as.
     */
    @Test
    public void drawerFaqOpensTheFirstFaqPageTheBackendServes() throws Exception {
        AppCompatActivity home = launch();
        ((ViewGroup) home.findViewById(R.id.nav_left_buttons)).getChildAt(0).performClick();
        Screens.tap(home, "FAQ");
        Intent started = Loopers.awaitStartedActivity(10_000);
        assertStarts(SimpleStyleCMSPageActivity.class, started);
        assertEquals(1, started.getIntExtra("simple_style_cms_page_page_id", 0));
        AppCompatActivity faq = (AppCompatActivity) Screens.open(started);
        Loopers.idleMainUntil(() -> HomeTest.texts(faq).contains("常見問題"), 10_000);
    }

    /**
     * The picture book ad is the third page of the ad pager, so the pager is set to index 2 before
     * its title is tapped.
     */
    @Test
    public void pictureBookAdOpensItsPagesAndAPageShowsItsTitleAndContent() throws Exception {
        AppCompatActivity home = launch();
        ((ViewPager) ShopScreens.find(home.getWindow().getDecorView(), null, ViewPager.class)).setCurrentItem(2);   // the third ad
        Screens.tap(home, "會員手冊");
        Activity book = Screens.open(Loopers.awaitStartedActivity(10_000));
        Loopers.idleMainUntil(() -> Screens.texts(book.getWindow().getDecorView()).contains("歡迎加入"), 10_000);
        // Tapping a page title in the book opens that page on the CMS page screen.
        Screens.tap(book, "歡迎加入");
        Intent started = Loopers.awaitStartedActivity(10_000);
        assertStarts(SimpleStyleCMSPageActivity.class, started);
        Activity page = Screens.open(started);
        Loopers.idleMainUntil(() -> Screens.texts(page.getWindow().getDecorView()).contains("歡迎加入"), 10_000);
        WebView content = page.findViewById(R.id.cms_page_web_view);
        // The page body arrives through loadDataWithBaseURL, so the HTML is compared exactly as
        // served.
        assertEquals("<p>註冊即成為一般會員，並獲贈新會員禮。</p>", shadowOf(content).getLastLoadDataWithBaseURL().data);
    }

    /**
     * The started intent gets menu_list_menu_id 2 added before it is opened, so the menu screen
     * loads that menu's categories.
     */
    @Test
    public void menuButtonOpensTheMenuOfTheChosenBrand() throws Exception {
        Screens.tap(launch(), "Menu");
        Intent started = Loopers.awaitStartedActivity(10_000);
        assertStarts(MenuCategoryListActivity.class, started);
        AppCompatActivity menu = (AppCompatActivity) Screens.open(started.putExtra("menu_list_menu_id", 2));
        Loopers.idleMainUntil(() -> HomeTest.texts(menu).containsAll(java.util.List.of("麵包", "蛋糕")), 10_000);
    }

    /**
     * Each awaitStartedActivity takes one intent off the application's queue, so the missions and
     * coupons intents are read in tap order. The drawer button is clicked again before My coupons
     * is tapped.
     */
    @Test
    public void drawerMissionsAndMyCouponsOpenWithTheBackendsData() throws Exception {
        MemberHelper.login(context, "test-member-token", "M000001");
        AppCompatActivity home = launch();
        ((ViewGroup) home.findViewById(R.id.nav_left_buttons)).getChildAt(0).performClick();
        Screens.tap(home, "Missions");
        Intent missions = Loopers.awaitStartedActivity(10_000);
        assertStarts(MissionActivity.class, missions);
        AppCompatActivity missionList = (AppCompatActivity) Screens.open(missions);
        Loopers.idleMainUntil(() -> HomeTest.texts(missionList).contains("Pelmelia stamp rally"), 10_000);
        ((ViewGroup) home.findViewById(R.id.nav_left_buttons)).getChildAt(0).performClick();
        Screens.tap(home, "My coupons");
        Intent coupons = Loopers.awaitStartedActivity(10_000);
        assertStarts(MyCouponActivity.class, coupons);
        AppCompatActivity myCoupons = (AppCompatActivity) Screens.open(coupons);
        Loopers.idleMainUntil(() -> HomeTest.texts(myCoupons).contains("Free latte"), 10_000);
    }
}
