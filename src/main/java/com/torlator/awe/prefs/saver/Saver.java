/*
 * Strategy for storing one value type in SharedPreferences. The constants are shared, field-free
 * instances, one for each supported type, and options such as those in DevPreferences reference
 * them.
 */
package com.torlator.awe.prefs.saver;

import android.content.SharedPreferences;

import com.torlator.awe.data.Maybe;

public interface Saver<T> {
    Saver<Boolean> BOOLEAN = new BooleanSaver();
    Saver<String> STRING = new StringSaver();
    Saver<Integer> INTEGER = new IntegerSaver();
    Saver<Long> LONG = new LongSaver();
    Saver<Float> FLOAT = new FloatSaver();

    /**
     * Only writes into the editor; the caller must commit or apply it for the value to persist.
     */
    public void saveValue(SharedPreferences.Editor editor, String key, T value);

    public Maybe<T, Void> retrieveValue(SharedPreferences prefs, String key);
}
