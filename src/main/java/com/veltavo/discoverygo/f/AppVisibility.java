package com.veltavo.discoverygo.f;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * Whether the app is on screen.
 */
public final class AppVisibility {
    private AppVisibility() {
    }

    /** True while one of the app's activities is started. Main thread only. */
    public static boolean isOnScreen() {
        return ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }
}
