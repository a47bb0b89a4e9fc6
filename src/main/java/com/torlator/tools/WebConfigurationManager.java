package com.torlator.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persists configurations fetched from the web, one per configuration class. Each is stored as
 * the string its serializeToString returns, under its class name, and read back by creating the
 * class with its no-argument constructor and calling deserializeFromString.
 */
public class WebConfigurationManager {

    private static final String TAG = WebConfigurationManager.class.getSimpleName();
    private static final String PREFERENCES_NAME = "WebConfigurationManager";

    private static WebConfigurationManager sInstance;

    /**
     * A configuration that can be written to and read from a string. Implementations need a
     * public no-argument constructor.
     */
    public interface WebConfiguration {
        String serializeToString();

        /**
         * @return true when the string was accepted
         */
        boolean deserializeFromString(String serialized);
    }

    protected WebConfigurationManager() {
    }

    public static synchronized WebConfigurationManager getInstance() {
        if (sInstance == null) {
            sInstance = new WebConfigurationManager();
        }
        return sInstance;
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void setConfiguration(Context context, WebConfiguration configuration) {
        getPreferences(context).edit()
                .putString(configuration.getClass().getName(), configuration.serializeToString())
                .commit();
    }

    /**
     * @return the stored configuration, or null when none was stored or it could not be restored
     */
    public <T extends WebConfiguration> T getConfiguration(Context context, Class<T> configurationClass) {
        String serialized = getPreferences(context).getString(configurationClass.getName(), null);
        if (serialized == null) {
            return null;
        }
        try {
            T configuration = configurationClass.newInstance();
            return configuration.deserializeFromString(serialized) ? configuration : null;
        } catch (InstantiationException e) {
            Log.e(TAG, "Cannot create " + configurationClass.getName(), e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Cannot create " + configurationClass.getName(), e);
        }
        return null;
    }
}
