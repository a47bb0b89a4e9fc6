/*
 * Stores and reads Long values in SharedPreferences under a string key.
 */
package com.torlator.awe.prefs.saver;

import android.content.SharedPreferences;

import com.torlator.awe.data.Maybe;

public class LongSaver implements Saver<Long> {

    @Override
    public void saveValue(SharedPreferences.Editor editor, String key, Long value) {
        // A null value throws a NullPointerException when it is unboxed.
        editor.putLong(key, value);
    }

    @Override
    public Maybe<Long, Void> retrieveValue(SharedPreferences prefs, String key) {
        // A missing key reads as 0, the same as a stored zero.
        return Maybe.object(prefs.getLong(key, 0));
    }
}
