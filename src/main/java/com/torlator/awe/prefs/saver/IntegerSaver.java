/*
 * Stores and reads Integer values in SharedPreferences under a string key.
 */
package com.torlator.awe.prefs.saver;

import android.content.SharedPreferences;

import com.torlator.awe.data.Maybe;

public class IntegerSaver implements Saver<Integer> {

    @Override
    public void saveValue(SharedPreferences.Editor editor, String key, Integer value) {
        // A null value throws a NullPointerException when it is unboxed.
        editor.putInt(key, value);
    }

    @Override
    public Maybe<Integer, Void> retrieveValue(SharedPreferences prefs, String key) {
        // A missing key reads as 0, the same as a stored zero.
        return Maybe.object(prefs.getInt(key, 0));
    }

}
