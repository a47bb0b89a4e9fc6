/*
 * Declares how caption preferences are read and changed: an enabled flag, a font family name, a
 * font scale, a locale and a CaptionStyle, plus registration of change listeners.
 */
package com.torlator.awe.caption.settings;

import com.torlator.awe.caption.CaptionStyle;

import java.util.Locale;

public interface CaptionSettingsManager {

    public boolean isEnabled();

    public String getFont();
    public float getFontScale();
    public Locale getLocale();
    public CaptionStyle getUserStyle();

    public void setEnabled(boolean enabled);
    public void setFont(String font);
    public void setFontScale(float scale);
    public void setLocale(Locale locale);
    public void setUserStyle(CaptionStyle style);

    public void addCaptionSettingsChangedListener(OnCaptionSettingsChangedListener listener);
    public void removeCaptionSettingsChangedListener(OnCaptionSettingsChangedListener listener);

    /**
     * The callback carries no arguments, so a listener must read the current values back through
     * the getters.
     */
    public interface OnCaptionSettingsChangedListener {
        void onCaptionSettingsChanged();
    }
}
