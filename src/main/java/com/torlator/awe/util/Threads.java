package com.torlator.awe.util;

import android.os.Looper;

/**
 * Thread helpers.
 */
public final class Threads {

    private Threads() {
    }

    /**
     * True when called on the main (UI) thread.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
