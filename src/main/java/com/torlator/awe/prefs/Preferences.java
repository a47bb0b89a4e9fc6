package com.torlator.awe.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlator.awe.data.Maybe;

public class Preferences {

    private SharedPreferences mSharedPreferences;

    public Preferences(Context context, String fileName){
        // MODE_PRIVATE limits the file to this app.
        mSharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Retrieve an options persisted value.  If there is no value, it will
     * return the default.
     */
    public <T> Maybe<T, Void> retrieveOption(Option<T> option){
        String tag = Long.toString(option.getId());
        // The default is used only when the key is absent. Once any value is saved, the saver's
        // result is returned instead.
        return mSharedPreferences.contains(tag) ?
                option.getSaver().retrieveValue(mSharedPreferences, tag) :
                option.getDefaultValue();
    }

    /**
     * Use the {@link Saver} for an option to save the data for that option
     */
    public <T> void saveOption(Option<T> option, T value){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        String tag = Long.toString(option.getId());
        option.getSaver().saveValue(editor, tag, value);
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so
        // retrieveOption sees the new value immediately.
        editor.apply();
    }
}
