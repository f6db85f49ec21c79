package com.pelmelia.app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (not a test: surefire's patterns skip it): `mvn -q test -Dtest=StartScreen`.
 * Starts the backend stand-in, boots MyApplication and the manifest's launcher activity under
 * Robolectric, which starts the home; prints the texts the home shows and saves a screenshot to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        Backend.start();
        AppCompatActivity activity = openHome();
        Loopers.idleFor(1000);
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        print(activity.getWindow().getDecorView());
        View decor = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File("target/start.png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot -> " + out.getAbsolutePath());
    }

    /** Starts the app as its launcher icon does and returns the home once it shows its ads. */
    static AppCompatActivity openHome() throws Exception {
        return openHome(launcherIntent());
    }

    /**
     * Starts the app with the given launch intent (the launcher's, or a VIEW intent with a link) and
     * returns the home the launcher starts, once it shows its ads.
     */
    static AppCompatActivity openHome(Intent intent) throws Exception {
        Robolectric.buildActivity(launcher(), intent).setup().visible();
        AppCompatActivity home = (AppCompatActivity) Screens.open(Loopers.awaitStartedActivity(10_000));
        Loopers.idleMainUntil(() -> HomeTest.texts(home).contains("會員募集中"), 10_000);
        return home;
    }

    /** The intent the system starts the app with when a link in the app's scheme is opened. */
    static Intent linkIntent(String link) {
        return new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @SuppressWarnings("unchecked")
    static Class<? extends AppCompatActivity> launcher() throws ClassNotFoundException {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ResolveInfo info = pm.queryIntentActivities(launcherIntent(), 0).get(0);
        return (Class<? extends AppCompatActivity>) Class.forName(info.activityInfo.name);
    }

    private static void print(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i));
            }
        }
    }
}
