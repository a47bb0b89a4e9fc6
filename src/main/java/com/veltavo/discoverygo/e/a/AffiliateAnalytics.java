package com.veltavo.discoverygo.e.a;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Analytics of the app's TV-provider session: events are made by {@link Events#create} and
 * tracked by {@link #track}.
 */
public final class AffiliateAnalytics {
    private static final String TAG = "Analytics";

    private AffiliateAnalytics() {
    }

    /** Tracks the event. */
    public static void track(Bundle event) {
        Log.i(TAG, event.getString(Events.NAME) + " " + event.getString(Events.PACKAGE));
    }

    /** Makes analytics events. */
    public static final class Events {
        static final String NAME = "name";
        static final String PACKAGE = "package";

        private Events() {
        }

        /** An event with the given name, from the app of the context. */
        public static Bundle create(Context context, String name) {
            Bundle event = new Bundle();
            event.putString(NAME, name);
            event.putString(PACKAGE, context.getPackageName());
            return event;
        }
    }
}
