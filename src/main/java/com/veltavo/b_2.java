package com.veltavo;

import android.util.Log;

/**
 * Notes of the events SDK.
 */
public final class b_2 {
    private static final String TAG = "veltavo";

    private b_2() {
    }

    /**
     * Records, with the stack it was reached from, that an error was caught and passed over.
     */
    public static void b() {
        Log.w(TAG, "error passed over", new Throwable());
    }
}
