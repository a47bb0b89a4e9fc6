package com.veltavo.discoverygo.e.a;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Analytics of the app's TV-provider session: events are made by {@link c_2#a} and tracked by
 * {@link #a}.
 */
public final class b_2 {
    private static final String TAG = "Analytics";

    private b_2() {
    }

    /** Tracks the event. */
    public static void a(Bundle event) {
        Log.i(TAG, event.getString(c_2.NAME) + " " + event.getString(c_2.PACKAGE));
    }

    /** Makes analytics events. */
    public static final class c_2 {
        static final String NAME = "name";
        static final String PACKAGE = "package";

        private c_2() {
        }

        /** An event with the given name, from the app of the context. */
        public static Bundle a(Context context, String name) {
            Bundle event = new Bundle();
            event.putString(NAME, name);
            event.putString(PACKAGE, context.getPackageName());
            return event;
        }
    }
}
