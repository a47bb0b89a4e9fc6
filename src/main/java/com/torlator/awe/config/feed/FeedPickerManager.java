/*
 * Persists the feed URL chosen in the feed picker in a private SharedPreferences file, and
 * getSelectedUrl returns null until some URL has been set.
 */
package com.torlator.awe.config.feed;

import android.content.Context;
import android.content.SharedPreferences;

public class FeedPickerManager {

    private static final String FILENAME_FEEDPICKER_MANAGER = "FILENAME_FEEDPICKER_MANAGER";
    private static final String PREF_SELECTED_URL = "PREF_SELECTED_URL";

    private SharedPreferences mSharedPreferences;

    public FeedPickerManager(Context context) {
        mSharedPreferences =
                context.getSharedPreferences(FILENAME_FEEDPICKER_MANAGER, Context.MODE_PRIVATE);
    }

    public String getSelectedUrl() {
        return mSharedPreferences.getString(PREF_SELECTED_URL, null);
    }

    public void setSelectedUrl(String url) {
        // commit() writes synchronously and blocks until the preferences are saved to storage.
        mSharedPreferences.edit().putString(PREF_SELECTED_URL, url).commit();
    }
}
