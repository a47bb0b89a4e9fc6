/*
 * Stores and reads Float values in SharedPreferences under a string key.
 */
package com.torlator.awe.prefs.saver;

import android.content.SharedPreferences;

import com.torlator.awe.data.Maybe;

public class FloatSaver implements Saver<Float> {

    @Override
    public void saveValue(SharedPreferences.Editor editor, String key, Float value) {
        // A null value throws a NullPointerException when it is unboxed.
        editor.putFloat(key, value);
    }

    @Override
    public Maybe<Float, Void> retrieveValue(SharedPreferences prefs, String key) {
        // A missing key reads as 0.0, the same as a stored zero.
        return Maybe.object(prefs.getFloat(key, 0.f));
    }

}
