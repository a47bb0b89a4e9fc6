// Stand-in for the IAB Open Measurement SDK (OMID partner library; not served): activation.
package com.iab.omid.library.discovery2;

import android.content.Context;

public final class Omid {
    private static boolean active;

    private Omid() {
    }

    public static void activate(Context context) {
        active = context != null;
    }

    /** Whether the SDK is activated. */
    public static boolean b() {
        return active;
    }
}
