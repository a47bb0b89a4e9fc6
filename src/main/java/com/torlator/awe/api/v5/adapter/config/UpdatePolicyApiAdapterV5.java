/*
 * Builds an UpdatePolicy from the update policy JSON of the config API. fromString turns text into
 * a JSONObject and hands it to fromJson, which reads the two version numbers and turns the "store"
 * object into a map from app store to URL. hasKnowledgeOf lets a caller check that an object
 * targets the "android" platform before choosing this adapter.
 */
package com.torlator.awe.api.v5.adapter.config;

import com.torlator.awe.api.adapter.UpdatePolicyApiAdapter;
import com.torlator.awe.data.entity.config.AppStore;
import com.torlator.awe.data.entity.config.UpdatePolicy;
import com.torlator.tools.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the updatePolicy section of the Config API in V5
 */
public class UpdatePolicyApiAdapterV5 implements UpdatePolicyApiAdapter {

    private static final String TAG = UpdatePolicyApiAdapterV5.class.getSimpleName();

    @Override
    public boolean hasKnowledgeOf(JSONObject object) {
        // The empty default means a missing "forPlatform" gives false instead of throwing.
        return object.optString("forPlatform", "").equals("android");
    }

    @Override
    public UpdatePolicy fromString(String updatePolicyJson) throws JSONException {
        JSONObject json = new JSONObject(updatePolicyJson);
        return fromJson(json);
    }

    @Override
    public UpdatePolicy fromJson(JSONObject json) throws JSONException {
        // getInt throws JSONException when either version is missing or not numeric, so the whole
        // policy fails rather than getting a default.
        int minVer = json.getInt("minVer");
        int notificationVer = json.getInt("notificationVer");
        JSONObject storesObject = json.getJSONObject("store");
        @SuppressWarnings("rawtypes")
        Iterator i = storesObject.keys();
        Map<AppStore, String> appStoreUrls = new HashMap<AppStore, String>();
        String storeKey;
        String url;
        while (i.hasNext()) {
            storeKey = (String) i.next();
            url = storesObject.getString(storeKey);

            // Only "play" is mapped; any other key is logged and dropped, so an object without
            // "play" yields an empty map, not an error.
            if (storeKey.equals("play")) {
                appStoreUrls.put(AppStore.PLAY, url);
            } else {
                Log.w(TAG, "Unknown storeKey: " + storeKey);
            }
        }

        return new UpdatePolicy(minVer, notificationVer, appStoreUrls);
    }
}
