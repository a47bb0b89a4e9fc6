/*
 * Stores and reads Boolean values in SharedPreferences under a string key.
 */
package com.torlator.awe.prefs.saver;

import android.content.SharedPreferences;

import com.torlator.awe.data.Maybe;

public class BooleanSaver implements Saver<Boolean> {

    @Override
    public void saveValue(SharedPreferences.Editor editor, String key, Boolean value) {
        // A null value throws a NullPointerException when it is unboxed.
        editor.putBoolean(key, value);
    }

    @Override
    public Maybe<Boolean, Void> retrieveValue(SharedPreferences prefs, String key) {
        // A missing key reads as false, the same as a stored false.
        return Maybe.object(prefs.getBoolean(key, false));
    }

}
