package com.torlator.aweref.cast;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the route and receiver session of the current cast connection, so a later start of the
 * app can rejoin that session (see CastRecoveryManager).
 */
public class CastPreferenceManager {

    private static final String PREFERENCES_NAME = "cast_preferences";
    private static final String KEY_ROUTE_ID = "route_id";
    private static final String KEY_SESSION_ID = "session_id";

    private final SharedPreferences mPreferences;

    public CastPreferenceManager(Context context) {
        mPreferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null when none is stored.
     */
    public String getRouteId() {
        return mPreferences.getString(KEY_ROUTE_ID, null);
    }

    public void setRouteId(String routeId) {
        mPreferences.edit().putString(KEY_ROUTE_ID, routeId).apply();
    }

    /**
     * Null when none is stored.
     */
    public String getSessionId() {
        return mPreferences.getString(KEY_SESSION_ID, null);
    }

    public void setSessionId(String sessionId) {
        mPreferences.edit().putString(KEY_SESSION_ID, sessionId).apply();
    }

    /**
     * Forgets both ids, so no recovery is tried.
     */
    public void clear() {
        mPreferences.edit().remove(KEY_ROUTE_ID).remove(KEY_SESSION_ID).apply();
    }
}
