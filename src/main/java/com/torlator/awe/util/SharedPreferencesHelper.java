package com.torlator.awe.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores single values in SharedPreferences. Each key is kept in a private preferences file of the
 * same name, so callers can check for a key with
 * {@code context.getSharedPreferences(key, MODE_PRIVATE).contains(key)}. A getter throws
 * ClassCastException when the stored value has another type.
 */
public final class SharedPreferencesHelper {

    private SharedPreferencesHelper() {
    }

    private static SharedPreferences getPreferences(Context context, String key) {
        return context.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key was never set.
     */
    public static String getString(Context context, String key) {
        return getPreferences(context, key).getString(key, null);
    }

    public static void setString(Context context, String key, String value) {
        getPreferences(context, key).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context, key).getBoolean(key, defaultValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getPreferences(context, key).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns 0 when the key was never set.
     */
    public static int getInt(Context context, String key) {
        return getPreferences(context, key).getInt(key, 0);
    }

    public static void setInt(Context context, String key, int value) {
        getPreferences(context, key).edit().putInt(key, value).apply();
    }

    /**
     * Returns 0 when the key was never set.
     */
    public static long getLong(Context context, String key) {
        return getPreferences(context, key).getLong(key, 0L);
    }

    public static void setLong(Context context, String key, long value) {
        getPreferences(context, key).edit().putLong(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        return getPreferences(context, key).getFloat(key, defaultValue);
    }

    public static void setFloat(Context context, String key, float value) {
        getPreferences(context, key).edit().putFloat(key, value).apply();
    }
}
