/*
 * Reads a launch counter from private "analytics" preferences and stores it incremented, and keeps
 * the names of tracked events in memory under this object's lock.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Counts the app's sessions (launches before this one) and records tracked events.
 */
public class AnalyticsHelper {
    private static final String PREFS = "analytics";
    private static final String KEY_SESSIONS = "sessionCount";

    private final int sessionCount;
    private final List<String> events = new ArrayList<>();

    public AnalyticsHelper() {
        sessionCount = 0;
    }

    AnalyticsHelper(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sessionCount = prefs.getInt(KEY_SESSIONS, 0);
        // Writes count + 1 asynchronously with apply. On a first launch 0 is read and 1 stored, so
        // the next instance built with a Context reads 1.
        prefs.edit().putInt(KEY_SESSIONS, sessionCount + 1).apply();
    }

    /**
     * The number of sessions before this one: 0 on the first launch.
     */
    public int getSessionCount() {
        return sessionCount;
    }

    public synchronized void trackEvent(String name, Map<String, Object> properties) {
        Log.i("AnalyticsHelper", "event " + name + " " + properties);
        events.add(name);
    }

    public synchronized List<String> getTrackedEvents() {
        // Copies under the lock, so later trackEvent calls cannot change a list already returned.
        return Collections.unmodifiableList(new ArrayList<>(events));
    }
}
