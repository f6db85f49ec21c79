package com.pelmelia.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;

/** Robolectric PAUSED looper: work posted to the main thread from other threads runs only when the test idles it. */
final class Loopers {
    private Loopers() {}

    static void idleMainUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out after " + timeoutMs + " ms");
            shadowOf(Looper.getMainLooper()).idle();   // run whatever background threads have posted
            Thread.sleep(10);
        }
    }

    /** Lets background work (network replies) post to the main looper for a while. */
    static void idleFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Idles the main looper until some context starts an activity (ARouter starts them from its threads). */
    static android.content.Intent awaitStartedActivity(long timeoutMs) throws InterruptedException {
        org.robolectric.shadows.ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        android.content.Intent[] started = new android.content.Intent[1];
        idleMainUntil(() -> (started[0] = app.getNextStartedActivity()) != null, timeoutMs);
        return started[0];
    }
}
