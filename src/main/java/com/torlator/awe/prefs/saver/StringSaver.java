/*
 * Stores and reads String values in SharedPreferences under a string key.
 */
package com.torlator.awe.prefs.saver;

import android.content.SharedPreferences;

import com.torlator.awe.data.Maybe;

public class StringSaver implements Saver<String> {

    @Override
    public void saveValue(SharedPreferences.Editor editor, String key, String value) {
        // Unlike the numeric savers, a null value can be passed through here without unboxing.
        editor.putString(key, value);
    }

    @Override
    public Maybe<String, Void> retrieveValue(SharedPreferences prefs, String key) {
        // A missing key reads as null, and that null is what is handed to Maybe.object.
        return Maybe.object(prefs.getString(key, null));
    }

}
