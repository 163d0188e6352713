/*
 * Test helpers. One clears each named class's static instance field by reflection. The other pumps
 * the main looper until a condition holds or ten seconds pass.
 */
package com.dalberex.colorphone.testutil;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Helpers of the core tests: fresh singletons per test, waiting for worker threads. */
public class CoreTestSupport {

    /** Drops the named singletons, so each test builds them on its own application. */
    public static void resetSingletons(Class<?>... classes) throws Exception {
        for (Class<?> c : classes) {
            // Each class must declare a static field named exactly instance, or getDeclaredField
            // throws NoSuchFieldException.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds (worker threads post to it). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(20);
        }
        // A last idle runs whatever the final round posted, then the condition is checked once
        // more.
        ShadowLooper.shadowMainLooper().idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
