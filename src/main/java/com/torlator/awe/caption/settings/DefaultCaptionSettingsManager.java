/*
 * Keeps the caption settings in fields, loads them once from a private SharedPreferences file in
 * the constructor, and serves the getters from those fields alone. Each setter replaces its field,
 * queues the new value with apply(), then calls every registered listener synchronously on the
 * caller's thread. The CaptionStyle is spread over six preference keys, read by
 * loadCaptionStyleFrom and written by saveCaptionStyleTo through a single editor. Listeners are
 * held in a weak-keyed set, so registering one does not keep it alive.
 */
package com.torlator.awe.caption.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;

import com.torlator.awe.caption.CaptionStyle;
import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.Locale;
import java.util.Set;
import java.util.WeakHashMap;

public class DefaultCaptionSettingsManager implements CaptionSettingsManager {

    public static final Typeface MONO = Typeface.MONOSPACE;
    /**
     * SCALE_100 is the default font scale for both the field and the preference read.
     */
    public static final float SCALE_50 = 0.5f;
    public static final float SCALE_75 = 0.75f;
    public static final float SCALE_100 = 1.0f;
    public static final float SCALE_125 = 1.25f;
    public static final float SCALE_150 = 1.5f;
    public static final float SCALE_175 = 1.75f;
    public static final float SCALE_200 = 2.0f;

    /**
     * Keys under which values are saved; renaming one makes previously saved values unreachable,
     * so the load defaults apply instead.
     */
    private static final String PREFS_NAME = "caption_prefs";
    private static final String PREF_ENABLED = "enabled";
    private static final String PREF_FONT = "font";
    private static final String PREF_FONT_SCALE = "font_scale";
    private static final String PREF_LOCALE = "locale";

    private static final String PREF_STYLE_BACKGROUND_COLOR = "style_background_color";
    private static final String PREF_STYLE_BACKGROUND_OPACITY = "style_background_opacity";
    private static final String PREF_STYLE_FOREGROUND_COLOR = "style_foreground_color";
    private static final String PREF_STYLE_FOREGROUND_OPACITY = "style_foreground_opacity";
    private static final String PREF_STYLE_EDGE_COLOR = "style_edge_color";
    private static final String PREF_STYLE_EDGE_TYPE = "style_edge_type";

    private Context mContext;
    private SharedPreferences mSharedPreferences;

    /**
     * These initial values are overwritten in the constructor, whose read defaults repeat them so
     * a first run gets the same settings.
     */
    private boolean mEnabled = false;
    private String mFont = "sans-serif";
    private float mFontScale = SCALE_100;
    private Locale mLocale;
    private CaptionStyle mUserStyle;

    /**
     * With weak keys, a listener that has no other strong reference can be collected and stop
     * being called without ever being removed. The set is not synchronized and is iterated
     * directly in notifyChangeListeners, so a listener must not add or remove listeners from
     * inside its callback.
     */
    private final Set<OnCaptionSettingsChangedListener> mChangeListeners = Collections.newSetFromMap(
            new WeakHashMap<OnCaptionSettingsChangedListener, Boolean>());

    public DefaultCaptionSettingsManager(Context context) {
        // Keeping the application context rather than the passed one avoids holding an Activity; a
        // null context throws NullPointerException here.
        mContext = Preconditions.checkNotNull(context).getApplicationContext();
        mSharedPreferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mEnabled = mSharedPreferences.getBoolean(PREF_ENABLED, false);
        mFont = mSharedPreferences.getString(PREF_FONT, "sans-serif");
        mFontScale = mSharedPreferences.getFloat(PREF_FONT_SCALE, SCALE_100);
        // Only the language code is saved and restored, so country and variant are dropped; e.g. a
        // US English locale comes back as new Locale("en"). With nothing saved, the device's
        // default language is used.
        String localeStr = mSharedPreferences.getString(PREF_LOCALE, Locale.getDefault().getLanguage());
        mLocale = new Locale(localeStr);
        // loadCaptionStyleFrom reads mSharedPreferences, so this call must stay after that field
        // is assigned.
        mUserStyle = loadCaptionStyleFrom(mSharedPreferences);
    }

    @Override
    public boolean isEnabled() {
        return mEnabled;
    }

    @Override
    public String getFont() {
        return mFont;
    }

    @Override
    public float getFontScale() {
        return mFontScale;
    }

    @Override
    public Locale getLocale() {
        return mLocale;
    }

    @Override
    public CaptionStyle getUserStyle() {
        // Returns the held instance itself; changes made to it stay in memory only until
        // setUserStyle saves them and notifies listeners.
        return mUserStyle;
    }

    @Override
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        SharedPreferences.Editor spe = mSharedPreferences.edit();
        spe.putBoolean(PREF_ENABLED, mEnabled);
        // apply() updates the in-memory preferences at once and writes to disk in the background
        // without reporting failure.
        spe.apply();
        // Listeners run after the field is set, so reading back through the getters gives them the
        // new value.
        notifyChangeListeners();
    }

    @Override
    public void setFont(String font) {
        mFont = font;
        SharedPreferences.Editor spe = mSharedPreferences.edit();
        spe.putString(PREF_FONT, mFont);
        spe.apply();
        notifyChangeListeners();
    }

    @Override
    public void setFontScale(float fontScale) {
        mFontScale = fontScale;
        SharedPreferences.Editor spe = mSharedPreferences.edit();
        spe.putFloat(PREF_FONT_SCALE, mFontScale);
        spe.apply();
        notifyChangeListeners();
    }

    @Override
    public void setLocale(Locale locale) {
        mLocale = locale;
        SharedPreferences.Editor spe = mSharedPreferences.edit();
        // locale must be non-null: the field is assigned before getLanguage() is called, so a null
        // throws after mLocale has already changed.
        spe.putString(PREF_LOCALE, mLocale.getLanguage());
        spe.apply();
        notifyChangeListeners();
    }

    @Override
    public void setUserStyle(CaptionStyle userStyle) {
        mUserStyle = userStyle;
        saveCaptionStyleTo(mSharedPreferences, userStyle);
        notifyChangeListeners();
    }

    @Override
    public void addCaptionSettingsChangedListener(OnCaptionSettingsChangedListener listener) {
        mChangeListeners.add(listener);
    }

    @Override
    public void removeCaptionSettingsChangedListener(OnCaptionSettingsChangedListener listener) {
        mChangeListeners.remove(listener);
    }

    /**
     * Listeners are called in the set's iteration order, which WeakHashMap leaves unspecified, and
     * an exception from one stops the rest.
     */
    private void notifyChangeListeners() {
        for (OnCaptionSettingsChangedListener listener : mChangeListeners) {
            listener.onCaptionSettingsChanged();
        }
    }

    /**
     * The defaults give white text on a black background, both fully opaque, with edge type 0 and
     * a black edge; edge types 0, 1 and 2 match the fragment's none, outline and shadow radios.
     */
    private CaptionStyle loadCaptionStyleFrom(SharedPreferences preferences) {
        int backgroundColor = mSharedPreferences.getInt(PREF_STYLE_BACKGROUND_COLOR, Color.BLACK);
        float backgroundOpacity = mSharedPreferences.getFloat(PREF_STYLE_BACKGROUND_OPACITY, 1.0f);
        int foregroundColor = mSharedPreferences.getInt(PREF_STYLE_FOREGROUND_COLOR, Color.WHITE);
        float foregroundOpacity = mSharedPreferences.getFloat(PREF_STYLE_FOREGROUND_OPACITY, 1.0f);
        int edgeColor = mSharedPreferences.getInt(PREF_STYLE_EDGE_COLOR, Color.BLACK);
        int edgeType = mSharedPreferences.getInt(PREF_STYLE_EDGE_TYPE, 0);

        CaptionStyle style = new CaptionStyle();
        style.setBackgroundColor(backgroundColor);
        style.setBackgroundOpacity(backgroundOpacity);
        style.setForegroundColor(foregroundColor);
        style.setForegroundOpacity(foregroundOpacity);
        style.setEdgeColor(edgeColor);
        style.setEdgeType(edgeType);
        return style;
    }

    /**
     * All six keys go through one editor and one apply(), so they are queued together rather than
     * key by key.
     */
    private void saveCaptionStyleTo(SharedPreferences preferences, CaptionStyle style) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(PREF_STYLE_BACKGROUND_COLOR, style.getBackgroundColor());
        editor.putFloat(PREF_STYLE_BACKGROUND_OPACITY, style.getBackgroundOpacity());
        editor.putInt(PREF_STYLE_FOREGROUND_COLOR, style.getForegroundColor());
        editor.putFloat(PREF_STYLE_FOREGROUND_OPACITY, style.getForegroundOpacity());
        editor.putInt(PREF_STYLE_EDGE_COLOR, style.getEdgeColor());
        editor.putInt(PREF_STYLE_EDGE_TYPE, style.getEdgeType());
        editor.apply();
    }

}
