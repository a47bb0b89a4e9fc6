/*
 * Holds the Android update policy parsed from a JSON array of per-platform entries. configure
 * finds the first entry whose platform is "android" and copies its minimum and notification
 * version codes and Play store URL into a VersionUpdate. It then stores that object under
 * KEY_VERSION_UPDATE, which is the only key getValue and setValue recognise.
 */
package com.torlator.awe.configuration.version;

import android.content.Context;

import com.torlator.awe.configuration.IConfiguration;
import com.torlator.tools.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class VersionConfiguration implements IConfiguration   {

    public static final String TAG = "Version Configuration";
    public static final String CONFIG_KEY = VersionConfiguration.class.getName();

    public static final String KEY_VERSION_UPDATE = CONFIG_KEY + "_" + VersionUpdate.class.getName();

    private VersionUpdate mVersionUpdate;

    public VersionConfiguration() {
        Log.d(TAG, "<new> instance");
    }

    @Override
    public Object getValue(String key) {
        // Any other key yields null. This key yields null until configure or setValue has stored
        // an update.
        return KEY_VERSION_UPDATE.equals(key) ? mVersionUpdate: null;
    }

    @Override
    public void setValue(String key, Object value) {
        if (KEY_VERSION_UPDATE.equals(key)) {
            // A value that is not a VersionUpdate throws ClassCastException. Other keys are
            // ignored without error.
            mVersionUpdate = (VersionUpdate)value;
        }
    }

    /**
     * Each field is read before setValue runs. A JSONException from a missing field or a wrong
     * type is therefore logged, and the previously stored update is left unchanged. If the array
     * has no Android entry, nothing is stored.
     */
    public void configure(JSONArray jsonUpdateArray, Context context) {
         
        try {
            VersionUpdate update = new VersionUpdate();

            for (int i = 0; i < jsonUpdateArray.length(); i++) {
                JSONObject jsonUpdate = jsonUpdateArray.getJSONObject(i);
                String platform = jsonUpdate.getString(VersionUpdate.JSON_FOR_PLATFORM);

                if (VersionUpdate.Platform.ANDROID.toString().equals(platform)) {

                    update.minVersionCode = jsonUpdate.getInt(VersionUpdate.JSON_MIN_VERSION);
                    update.notificationVersionCode = jsonUpdate.getInt(VersionUpdate.JSON_NOTIFICATION_VERSION);

                    JSONObject jsonStores = jsonUpdate.getJSONObject(VersionUpdate.JSON_STORE);
                    update.mStoreUrl = jsonStores.getString(VersionUpdate.Store.PLAY.toString());

                    setValue(KEY_VERSION_UPDATE, update);
                    // Stops at the first Android entry, so any later Android entries are ignored.
                    break;
                }
            }

        } catch (JSONException jsone) {
            Log.e(TAG, "Unable to configure update policy", jsone);
        }
    }

}
