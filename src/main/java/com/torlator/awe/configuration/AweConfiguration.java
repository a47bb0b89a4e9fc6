/*
 * Stores app configuration values by string key, split between device preferences and an in-memory
 * map. Four keys (the config URL, the configurator, the base URL and the video-over-Wi-Fi flag)
 * are read and written only through SharedPreferencesHelper. Every other key is put in the map and
 * is also written through the helper when its value is a String, Boolean, Long, Integer or Float.
 * Reads of those keys try the stored preference first and fall back to the map. Every key is
 * prefixed with the class name.
 */
package com.torlator.awe.configuration;

import android.content.Context;

import com.torlator.awe.util.SharedPreferencesHelper;
import com.torlator.tools.Log;

import java.util.HashMap;

/**
 * Implements IConfiguration on top of SharedPreferencesHelper, so most values written through
 * setValue can be read back by a later instance.
 */
public class AweConfiguration implements IConfiguration {

    public static final String TAG = "Configuration";

    /**
     * Every key below starts with this fully qualified class name. For example, BASE_URL is
     * "com.torlator.awe.configuration.AweConfiguration_config_base_url". Renaming or
     * moving the class changes every key, so values saved under the old names would no longer be
     * found.
     */
    public static final String CONFIG_KEY = AweConfiguration.class.getName();

    public static final String LAST_REFRESH = CONFIG_KEY + "_config_last_refresh";

    public static final String CONFIG_URL = CONFIG_KEY + "_config_last_config_url";
    public static final String BASE_URL = CONFIG_KEY + "_config_base_url";
    public static final String BASE_SERVICE_URL = CONFIG_KEY + "_config_base_service_url";
    public static final String TVE_PREVIEW_CONTAINER = CONFIG_KEY + "_config_tve_preview_container_id";

    public static final String FEATURED_ITEMS = CONFIG_KEY + "_config_featured_items_url";
    public static final String SHOWS_URL = CONFIG_KEY + "_config_shows_url";
    /**
     * This suffix is appended to an existing key rather than to CONFIG_KEY, so SHOWS_URL_EXPANDED
     * is SHOWS_URL followed by "_expanded".
     */
    public static final String EXPANDED = "_expanded";
    public static final String SHOWS_URL_EXPANDED = SHOWS_URL + EXPANDED;
    public static final String TOPICS_URL = CONFIG_KEY + "_config_topics_url";
    public static final String TOPICS_URL_EXPANDED = TOPICS_URL + EXPANDED;
    public static final String MEDIA_CONTAINER_DETAIL_URL = CONFIG_KEY + "_config_media_container_detail_url";
    public static final String MEDIA_CONTAINER_DETAIL_UR_EXPANDED = MEDIA_CONTAINER_DETAIL_URL + EXPANDED;
    public static final String ASSET_SEARCH_URL = CONFIG_KEY + "_config_asset_search_url";
    public static final String SCHEDULE_URL = CONFIG_KEY + "_config_schedule_url";
    public static final String FACETS_URL = CONFIG_KEY + "_config_facets_url";
    public static final String MOVIES_URL = CONFIG_KEY + "_config_movies_url";
    public static final String MOVIES_URL_EXPANDED = MOVIES_URL + EXPANDED;
    public static final String ASSET_DETAIL_URL = CONFIG_KEY + "_config_asset_detail_url";
    public static final String TERMS_URL = CONFIG_KEY + "_config_terms_url";
    public static final String PRIVACY_URL = CONFIG_KEY + "_config_privacy_url";
    public static final String ABOUT_URL = CONFIG_KEY + "_config_about_url";
    public static final String FAQ_URL = CONFIG_KEY + "_config_faq_url";
    public static final String ABOUT_AWE_URL = CONFIG_KEY + "_config_awe_url";

    public static final String CHANNEL_NAME = CONFIG_KEY + "_config_channel_name";
    public static final String HAS_PREVIOUSLY_RUN = CONFIG_KEY + "_config_previous_run";
    /**
     * Despite the ".class" ending, this key is stored and returned as a String by getValue and
     * setValue.
     */
    public static final String CONFIGURATOR = CONFIG_KEY + "_configurator.class";

    public static final String FEEDBACK_EMAIL_ADDRESS = CONFIG_KEY + "_config_feedback_email_address";

    public static final String FEEDBACK_EMAIL_SUBJECT = CONFIG_KEY + "_config_feedback_email_subject";
    /**
     * Read with a default of true, so the flag counts as on until something stores false.
     */
    public static final String VIDEO_OVER_WIFI_ONLY = CONFIG_KEY + "_config_video_over_wifi_only";
    public static final String FREEWHEEL_SECTION = CONFIG_KEY + "_config_freewheel_section";
    public static final String FREEWHEEL_PROFILE = CONFIG_KEY + "_config_freewheel_profile";
    public static final String FREEWHEEL_URL = CONFIG_KEY + "_config_freewheel_url";

    public static final String FREEWHEEL_NETWORK_ID_PROVIDER = CONFIG_KEY + "_config_freewheel_network_id_provider";
    public static final String FREEWHEEL_NETWORK_ID_VIDEO_ASSETS = CONFIG_KEY + "_config_freewheel_network_id_video_assets";
    public static final String FREEWHEEL_NETWORK_ID_SITE_SECTION = CONFIG_KEY + "_config_freewheel_network_id_site_section";
    public static final String FREEWHEEL_DEVICE = CONFIG_KEY + "_config_freewheel_device";

    public static final String RATING_START_IMAGE_KEY = CONFIG_KEY + "_config_rating_start_key";
    public static final String RATING_START_DURATION = CONFIG_KEY + "_config_rating_start_duration";
    public static final String RATING_START_PRECEDENCE = CONFIG_KEY + "_config_rating_start_precedence";

    public static final String RATING_HOUR_IMAGE_KEY = CONFIG_KEY + "_config_rating_hour_key";
    public static final String RATING_HOUR_DURATION = CONFIG_KEY + "_config_rating_hour_duration";
    public static final String RATING_HOUR_PRECEDENCE = CONFIG_KEY + "_config_rating_hour_precedence";

    public static final String RATING_CHAPTER_IMAGE_KEY = CONFIG_KEY + "_config_rating_chapter_key";
    public static final String RATING_CHAPTER_DURATION = CONFIG_KEY + "_config_rating_chapter_duration";
    public static final String RATING_CHAPTER_PRECEDENCE = CONFIG_KEY + "_config_rating_chapter_precedence";
    
    public static final String LOWERTHIRD_URL = CONFIG_KEY + "_config_lowerthird_url";
    
    public static final String ADAPTER = CONFIG_KEY + "_adapter.class";
    

    /**
     * Holds the application context rather than the caller's context, so the instance does not
     * keep the caller alive.
     */
    Context mContext;
    /**
     * Map copy of values set through setValue for keys outside the four special ones. It is lost
     * with the instance, and for any key it is used only when tryToOpenConfig finds nothing
     * stored.
     */
    HashMap<String, Object> mValues;

    /**
     * The context must be non-null because getApplicationContext is called on it straight away.
     */
    public AweConfiguration(Context context) {
        Log.d(TAG, "<new> instance");
        mContext = context.getApplicationContext();
        mValues = new HashMap<String, Object>();
    }

    /**
     * Picks the source by key. The four special keys always come from preferences. Any other key
     * returns the stored preference when one is found, otherwise the map entry, otherwise null.
     */
    @Override
    public Object getValue(String key) {
        if (CONFIG_URL.equals(key)) {
            return SharedPreferencesHelper.getString(mContext, key);
        } else if (CONFIGURATOR.equals(key)) {
            return SharedPreferencesHelper.getString(mContext, key);
        } else if (BASE_URL.equals(key)) {
            return SharedPreferencesHelper.getString(mContext, key);
        } else if (VIDEO_OVER_WIFI_ONLY.equals(key)) {
            return SharedPreferencesHelper.getBoolean(mContext, key, true);
        } else {
            // Example: after setValue(SHOWS_URL, "x"), the string is saved and read back here even
            // from a fresh instance. After setValue(key, someList), nothing is saved, so the list
            // comes only from this instance's map.
            return tryToOpenConfig(key) != null ? tryToOpenConfig(key) : mValues.get(key);
        }
    }

    /**
     * Values for the four special keys are cast to String, or to Boolean for VIDEO_OVER_WIFI_ONLY,
     * so a value of another type throws ClassCastException. These keys never enter mValues.
     */
    @Override
    public void setValue(String key, Object value) {
        // Only String values are logged. Other types pass through silently.
        if (value instanceof String) {
            String logMsg = "AweConfiguration.setValue(" + key + ", " + value + ")";
            Log.d(TAG, logMsg);
        }

        if (CONFIG_URL.equals(key)) {
            SharedPreferencesHelper.setString(mContext, key, (String) value);
        } else if (CONFIGURATOR.equals(key)) {
            SharedPreferencesHelper.setString(mContext, key, (String) value);
        } else if (BASE_URL.equals(key)) {
            SharedPreferencesHelper.setString(mContext, key, (String) value);
        } else if (VIDEO_OVER_WIFI_ONLY.equals(key)) {
            SharedPreferencesHelper.setBoolean(mContext, key, (Boolean) value);
        } else {
            // The map is written before the save attempt, and the boolean result is not checked.
            // An unsupported type is still kept for this instance.
            mValues.put(key, value);
            tryToSaveConfig(key, value);
        }
    }

    /**
     * Chooses the helper setter by the runtime type of the value and returns false when no setter
     * matches. Examples are a Double, or null, because instanceof is false for null. Such values
     * are not persisted.
     */
    private boolean tryToSaveConfig(String key, Object value) {
        boolean wasSaved = true;

        if (value instanceof String) {
            SharedPreferencesHelper.setString(mContext, key, ((String)value));
        } else if (value instanceof Boolean) {
            SharedPreferencesHelper.setBoolean(mContext, key, ((Boolean)value));
        } else if (value instanceof Long) {
            SharedPreferencesHelper.setLong(mContext, key, ((Long)value));            
        } else if (value instanceof Integer) {
            SharedPreferencesHelper.setInt(mContext, key, ((Integer)value));
        } else if (value instanceof Float) {
            SharedPreferencesHelper.setFloat(mContext, key, ((Float)value));
        } else {
            // The object doesn't match any of the types that we're ready to work with...
            wasSaved = false;
        }

        return wasSaved;
    }

    /**
     * Looks in the preferences file named after the key for an entry with that key. If one is
     * present, it tries the helper getters in turn: String, Integer, Float (default -1.0F), Long,
     * then Boolean (default false). A ClassCastException from one getter moves on to the next. The
     * first getter that succeeds sets the type returned. The method returns null when the entry is
     * absent or no getter succeeds.
     */
    private Object tryToOpenConfig(String key) {
        Object value = null;

        if (mContext.getSharedPreferences(key, Context.MODE_PRIVATE).contains(key)) {
            try {
                value = SharedPreferencesHelper.getString(mContext, key);
            } catch (ClassCastException cce) {
                try {
                    value = SharedPreferencesHelper.getInt(mContext, key);
                } catch (ClassCastException cce02) {
                    try {
                        value = SharedPreferencesHelper.getFloat(mContext, key, -1.0F);
                    } catch (ClassCastException cce03) {
                        try {
                            value = SharedPreferencesHelper.getLong(mContext, key);
                        } catch (ClassCastException cce04) {
                            try {
                                value = SharedPreferencesHelper.getBoolean(mContext, key, false);
                            } catch (ClassCastException cce05) {
                                // Ignore... we'll return null down at the end.
                            }
                        }
                    }
                }
            }
        }
        return value;
    }
}
