package com.torlator.awe.prefs;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.prefs.saver.Saver;

/**
 * Holds options/settings data such as the {@link Saver} used to save
 * and retrieve it as well as the default value
 *
 * @param <T> Type of the data to store
 */
public class Option<T> {
    private Saver<T> mSaver;
    private Maybe<T, Void> mDefValue = Maybe.error(null);
    private long mId;

    /**
     * The id becomes the SharedPreferences key through Long.toString. Two options with the same id
     * share one stored value, for example id 7 is stored under key "7".
     */
    public Option(long id,  Saver<T> saver, T defaultValue){
        mId = id;
        mSaver = saver;
        mDefValue = Maybe.object(defaultValue);
    }

    public long getId(){
        return mId;
    }

    public Maybe<T, Void> getDefaultValue(){
        return mDefValue;
    }

    public Saver<T> getSaver(){
        return mSaver;
    }

}
