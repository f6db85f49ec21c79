/*
 * Drives the menu screens through Robolectric against a backend started fresh before each test.
 * The first two tests reach the items the way a member does, by taps from the home. openStarted
 * checks that the next started intent names the expected screen before opening it. openRedTeaItems
 * chains the home, the category list, the brand dialog and the "紅茶" category, so both of those
 * tests share one path to the item list. The third test skips that path and opens the item list
 * directly with a brand id extra.
 */
package com.pelmelia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixvovo.mmrmmenu.MenuCategoryListActivity;
import com.ixvovo.mmrmmenu.MenuDetailActivity;
import com.ixvovo.mmrmmenu.MenuListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The menu reached from the home: its categories, the items of a tapped category, and a tapped item's detail. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /**
     * Fails at once if the started activity is not the given class. A tap that opens the wrong
     * screen then stops the test here rather than at a later text wait.
     */
    private static Activity openStarted(Class<?> screen) throws Exception {
        Intent started = Loopers.awaitStartedActivity(10_000);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Screens.open(started);
    }

    private static Activity openRedTeaItems() throws Exception {
        // Clears earlier dialogs so the wait below can only be satisfied by the brand dialog that
        // the category screen shows.
        ShadowAlertDialog.reset();
        Screens.tap(StartScreen.openHome(), "Menu");
        Activity categories = openStarted(MenuCategoryListActivity.class);
        Loopers.idleMainUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10_000);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);   // the first brand's drinks menu
        // The tap below finds its target by text, so it must wait until the chosen brand's
        // categories have arrived.
        Loopers.idleMainUntil(() -> Screens.texts(categories.getWindow().getDecorView()).contains("紅茶"), 10_000);
        Screens.tap(categories, "紅茶");
        Activity items = openStarted(MenuListActivity.class);
        Loopers.idleMainUntil(() -> Screens.texts(items.getWindow().getDecorView()).contains("伯爵紅茶"), 10_000);
        return items;
    }

    @Test
    public void aTappedCategoryListsItsItems() throws Exception {
        Activity items = openRedTeaItems();
        // The item list holds only the tapped category's items, so an item of another category
        // must be absent.
        assertFalse(Screens.texts(items.getWindow().getDecorView()).contains("美式咖啡"));
    }

    @Test
    public void aTappedItemShowsItsPriceAndDescription() throws Exception {
        Screens.tap(openRedTeaItems(), "伯爵紅茶");
        Activity detail = openStarted(MenuDetailActivity.class);
        Loopers.idleMainUntil(() -> Screens.texts(detail.getWindow().getDecorView()).containsAll(java.util.List.of("$70", "佛手柑香")), 10_000);
    }

    @Test
    public void itemsOpenedForTheSecondBrandAreThatBrandsMenu() throws Exception {
        // Brand 2 is passed through the "menu_list_brand_id" extra, so the brand dialog never
        // shows.
        Activity items = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MenuListActivity.class).putExtra("menu_list_brand_id", 2));
        // Any text starting with the brand's name prefix means the page has arrived. Only then is
        // one snapshot taken for the assertion.
        Loopers.idleMainUntil(() -> Screens.texts(items.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("Pelmelia 烘焙 ")), 10_000);
        java.util.List<String> shown = Screens.texts(items.getWindow().getDecorView());
        // The snapshot is the failure message, so a failing run prints every text the list showed.
        assertTrue(shown.toString(), shown.containsAll(java.util.List.of("Pelmelia 烘焙 烘焙菜單", "可頌")));
    }
}
