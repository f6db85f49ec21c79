package com.pelmelia.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.pelmelia.app.store.CustomStandardStyleStoreDetailActivity;
import com.pelmelia.app.store.CustomStoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stores reached from the home: the backend's store list, and a store's detail. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void storesButtonListsTheStoresAndARowOpensItsDetail() throws Exception {
        AppCompatActivity home = StartScreen.openHome();
        Screens.tap(home.findViewById(R.id.bottom_buttons_bar), "Stores");
        Intent started = Loopers.awaitStartedActivity(10_000);
        assertEquals(CustomStoreActivity.class.getName(), started.getComponent().getClassName());
        Activity stores = Screens.open(started);
        Loopers.idleMainUntil(() -> Screens.texts(stores.getWindow().getDecorView()).contains("Pelmelia 咖啡 信義店"), 10_000);
        Screens.tap(stores, "Pelmelia 咖啡 信義店");
        Intent detail = Loopers.awaitStartedActivity(10_000);
        assertEquals(CustomStandardStyleStoreDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity store = Screens.open(detail);
        Loopers.idleMainUntil(() -> Screens.texts(store.getWindow().getDecorView()).contains("02-2720-0001"), 10_000);
    }
}
