package com.torlator.aweref.cast;

import android.text.TextUtils;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.data.entity.config.ChromecastConfig;
import com.torlator.awe.prefs.dev.DevPreferences;

/**
 * Answers whether casting is on and which receiver application to use, from the feed's Chromecast
 * config. With developer preferences enabled, the override app id from the dev options replaces
 * the configured one.
 */
public class CastConfigHelper {

    private final DevPreferences mDevPreferences;
    /**
     * Null when the feed has no Chromecast config, which turns casting off.
     */
    private final ChromecastConfig mChromecastConfig;

    public CastConfigHelper(DevPreferences devPreferences, ChromecastConfig chromecastConfig) {
        mDevPreferences = devPreferences;
        mChromecastConfig = chromecastConfig;
    }

    public boolean isEnabled() {
        return mChromecastConfig != null && mChromecastConfig.isEnabled();
    }

    /**
     * Gives an error when there is no config or its id is empty, and no override applies.
     */
    public Maybe<ChromecastConfig.ApplicationId, Void> getApplicationId() {
        if (mDevPreferences != null && mDevPreferences.isEnabled()) {
            Maybe<Boolean, Void> override = mDevPreferences.getPreferences()
                    .retrieveOption(DevPreferences.CHROMECAST_OVERRIDE_APP_ID);
            Maybe<String, Void> overrideValue = mDevPreferences.getPreferences()
                    .retrieveOption(DevPreferences.CHROMECAST_OVERRIDE_APP_ID_VALUE);
            if (override.isPresent() && override.getObject().booleanValue()
                    && overrideValue.isPresent() && !TextUtils.isEmpty(overrideValue.getObject())) {
                return Maybe.object(new ChromecastConfig.ApplicationId(overrideValue.getObject()));
            }
        }

        if (mChromecastConfig == null || mChromecastConfig.getApplicationId() == null
                || TextUtils.isEmpty(mChromecastConfig.getApplicationId().toString())) {
            return Maybe.error(null);
        }
        return Maybe.object(mChromecastConfig.getApplicationId());
    }
}
