// Stand-in for the maker's core library (com.nbbcore, not served): a small replacement of its
// utilities. Only the members the app calls.
package com.nbbcore.util;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class NbbUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private NbbUtils() {
    }

    /**
     * Asks the device (its ABI list), not the JVM, so the answer is the device's on any host.
     */
    public static boolean isRunningOnArmChip() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 && abis[0].startsWith("arm");
    }

    /**
     * Runs now when the owner is at least started (or null), otherwise once it is started.
     * Nothing runs for an owner that is destroyed first. Call on the main thread.
     */
    public static void runWhenActive(LifecycleOwner owner, @NonNull Runnable runnable) {
        if (owner == null) {
            runnable.run();
            return;
        }
        Lifecycle lifecycle = owner.getLifecycle();
        Lifecycle.State state = lifecycle.getCurrentState();
        if (state.isAtLeast(Lifecycle.State.STARTED)) {
            runnable.run();
        } else if (state != Lifecycle.State.DESTROYED) {
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                    } else if (source.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                        source.getLifecycle().removeObserver(this);
                        runnable.run();
                    }
                }
            });
        }
    }

    /** Runs now on the main thread, else posts to it. */
    public static void runOnUiThread(@NonNull Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /** Posts to the main thread after delayMillis. */
    public static void runOnUiThread(@NonNull Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static boolean[] toPrimitive(Boolean[] array) {
        if (array == null) return null;
        boolean[] result = new boolean[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }
        return result;
    }

    /** True when the activity is gone, finishing or destroyed. */
    public static boolean nbbIsFinishing(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
