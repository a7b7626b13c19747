/*
 * Base class for Robolectric tests that need to wait for background work.
 */
package com.ixreren.kit.astrinomkit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * Runs the app's activities under Robolectric; work that the app does off the main thread is
 * waited for with waitFor.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Polls up to 400 times, 25 ms apart (about 10 s in all). Each round idles the main
            // looper so that callbacks posted through AndroidSchedulers.mainThread run; if the
            // condition is still false at the end, assertTrue fails the test.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
