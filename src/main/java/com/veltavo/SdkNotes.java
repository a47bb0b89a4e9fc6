package com.veltavo;

import android.util.Log;

/**
 * Notes of the events SDK.
 */
public final class SdkNotes {
    private static final String TAG = "veltavo";

    private SdkNotes() {
    }

    /**
     * Records, with the stack it was reached from, that an error was caught and passed over.
     */
    public static void errorPassedOver() {
        Log.w(TAG, "error passed over", new Throwable());
    }
}
