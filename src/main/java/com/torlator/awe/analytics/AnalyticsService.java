/*
 * Receives analytics events as intents and passes each event name and data bundle to the shared
 * AnalyticsManager, which forwards them to its event listeners.
 */
package com.torlator.awe.analytics;

import android.content.Intent;
import android.os.Bundle;

import com.torlator.service.NonStopIntentService;
import com.torlator.tools.Log;

public class AnalyticsService extends NonStopIntentService {

    public static final String SERVICE_NAME = "Analytics";
    public static final String EVENT = "analytics.event";
    public static final String DATA = "analytics.data";

    public static final String TAG = AnalyticsService.class.getSimpleName();

    private AnalyticsManager mAnalyticsManager;

    public AnalyticsService() {
        super(SERVICE_NAME);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "OnCreate");

        // Taken in onCreate, so onHandleIntent depends on onCreate having run first.
        mAnalyticsManager = AnalyticsManager.getInstance();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored; missing extras arrive as a null event or null data and are
        // still dispatched.
        if (null != intent) {
            String event = intent.getStringExtra(AnalyticsService.EVENT);
            Bundle data = intent.getBundleExtra(AnalyticsService.DATA);

            mAnalyticsManager.onEvent(event, data);
        }
    }
}
