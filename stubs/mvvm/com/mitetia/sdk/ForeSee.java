// Stand-in for the customer-feedback SDK's entry point (com.mitetia.sdk.ForeSee), around its files in this project:
// start() tracks sessions through the SDK's StateManager and counts launches in the saved tracker state
// (TrackerStateSerializer); a survey invitation would be due once the launches reach the configured count, which is
// only logged here: this stand-in shows no survey.
package com.mitetia.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mitetia.sdk.common.Logging;
import com.mitetia.sdk.common.constants.LogTags;
import com.mitetia.sdk.common.stateTracking.StateManager;
import com.mitetia.sdk.cxMeasure.tracker.PersistedState;
import com.mitetia.sdk.cxMeasure.tracker.TrackerStateSerializer;
import com.mitetia.sdk.cxMeasure.tracker.state.TrackingStates;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class ForeSee {

    private static final String PREFS = "foresee";
    private static final String KEY_STATE = "trackerState";
    private static final int DEFAULT_LAUNCH_COUNT = 3;

    private static Application application;
    private static StateManager stateManager;
    private static PersistedState state;
    private static int launchesBeforeInvite = DEFAULT_LAUNCH_COUNT;
    private static final Map<String, String> cppValues = new HashMap<>();

    private ForeSee() {
    }

    public static synchronized void start(Application app) {
        if (stateManager != null) {
            return;
        }
        application = app;
        stateManager = new StateManager(app);
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            String saved = prefs.getString(KEY_STATE, null);
            state = saved == null ? new PersistedState() : TrackerStateSerializer.deserialize(saved);
            if (state.getFirstLaunch() == null) {
                state.setFirstLaunch(new Date());
            }
            state.setLaunchCount(state.getLaunchCount() + 1);
            prefs.edit().putString(KEY_STATE, TrackerStateSerializer.serialize(state)).apply();
        } catch (Exception e) {
            Logging.log(Logging.LogLevel.ERROR, LogTags.SDK_COMMON, "tracker state not saved", e);
        }
    }

    /** json: the SDK configuration; its "launchCount" is the number of launches before an invitation is due. */
    public static synchronized void startWithConfigurationJSON(Application app, String json) {
        try {
            JsonObject config = JsonParser.parseString(json).getAsJsonObject();
            if (config.has("launchCount")) {
                launchesBeforeInvite = config.get("launchCount").getAsInt();
            }
        } catch (RuntimeException e) {
            Logging.log(Logging.LogLevel.WARN, LogTags.SDK_COMMON, "configuration not read: " + e);
        }
        start(app);
    }

    public static synchronized void addCPPValue(String key, String value) {
        cppValues.put(key, value);
    }

    public static synchronized void checkIfEligibleForSurvey() {
        if (state == null) {
            return;
        }
        boolean eligible = state.getState() == TrackingStates.TRACKING && state.getLaunchCount() >= launchesBeforeInvite;
        Logging.log(Logging.LogLevel.INFO, LogTags.SDK_COMMON, "eligible for a survey: " + eligible + " " + cppValues);
    }
}
