/*
 * Robolectric tests start the backend and open the home through StartScreen.openHome. They reach
 * the store list from the bottom bar and check each activity the app starts by class name before
 * building it with Screens.open.
 */
package com.pelmelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelmelia.app.store.CustomStandardStyleStoreDetailActivity;
import com.pelmelia.app.store.CustomStoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stores reached from the home: the backend's store list, its filter, and a store's detail. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Location permissions are granted before each test, so the store screens run as if the
        // user had already allowed location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static Activity openStores() throws Exception {
        AppCompatActivity home = StartScreen.openHome();
        Screens.tap(home.findViewById(R.id.bottom_buttons_bar), "Stores");
        Intent started = Loopers.awaitStartedActivity(10_000);
        // The started intent is checked for CustomStoreActivity before it is built, so a wrong
        // target fails here rather than later as a missing text.
        assertEquals(CustomStoreActivity.class.getName(), started.getComponent().getClassName());
        Activity stores = Screens.open(started);
        // Waits until 信義店 appears, meaning the list rows have arrived, before handing the screen
        // to a test.
        Loopers.idleMainUntil(() -> Screens.texts(stores.getWindow().getDecorView()).contains("Pelmelia 咖啡 信義店"), 10_000);
        return stores;
    }

    @Test
    public void storesButtonListsTheStoresAndARowOpensItsDetail() throws Exception {
        Activity stores = openStores();
        Screens.tap(stores, "Pelmelia 咖啡 信義店");
        Intent detail = Loopers.awaitStartedActivity(10_000);
        assertEquals(CustomStandardStyleStoreDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity store = Screens.open(detail);
        // 02-2720-0001 is the phone text the store's detail must show once loaded.
        Loopers.idleMainUntil(() -> Screens.texts(store.getWindow().getDecorView()).contains("02-2720-0001"), 10_000);
    }

    @Test
    public void aSearchThatFindsNothingStillShowsTheFilterButtonAboveItsNotice() throws Exception {
        Activity stores = openStores();
        View decor = stores.getWindow().getDecorView();
        Screens.tap(stores, "篩選");
        // CouponTest.check, a helper from another test class, is applied to the filter's 高雄市
        // option before the filter is confirmed.
        CouponTest.check(decor, "高雄市");
        Screens.tap(stores, "確定");
        Loopers.idleMainUntil(() -> Screens.texts(decor).contains("目前沒有符合條件的門市"), 10_000);
        assertFalse(Screens.texts(decor).contains("Pelmelia 咖啡 信義店"));
        int[] filter = new int[2];
        shown(decor, "篩選").getLocationInWindow(filter);
        int[] notice = new int[2];
        shown(decor, "目前沒有符合條件的門市").getLocationInWindow(notice);
        // Worked rule: the notice's top y must be at least the filter button's top y plus its
        // height, so the notice starts below the button. Both values are window coordinates from
        // getLocationInWindow.
        assertTrue(notice[1] >= filter[1] + shown(decor, "篩選").getHeight());
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals text, or null
     * when none matches. It does not check whether the view is shown.
     */
    private static View shown(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
