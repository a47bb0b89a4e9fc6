/*
 * Defines a fixed set of typed developer options and wraps a Preferences instance with an
 * in-memory enabled flag. Each Option pairs a numeric id with the Saver that reads and writes its
 * type and a default value. Most options come as a Boolean option followed by a String option with
 * a nearby id. The flag starts false, and setEnabled returns this so construction and enabling can
 * be chained in one expression.
 */
package com.torlator.awe.prefs.dev;

import com.torlator.awe.prefs.Option;
import com.torlator.awe.prefs.Preferences;
import com.torlator.awe.prefs.saver.Saver;

@SuppressWarnings("UnusedDeclaration")
public class DevPreferences {
    /**
     * The numeric ids across all options in this class are distinct, and every Boolean option here
     * defaults to false.
     */
    public static final Option<Boolean> LOWER_THIRDS_OVERRIDE_URL = new Option<Boolean>(
            1411784147L,
            Saver.BOOLEAN,
            false);
    public static final Option<String> LOWER_THIRDS_OVERRIDE_URL_VALUE = new Option<String>(
            1411784149L,
            Saver.STRING,
            "http://dev-api.example/ep-live/3/usa/l3/AWE_ANV_1234567");

    public static final Option<Boolean> CHROMECAST_OVERRIDE_APP_ID = new Option<Boolean>(
            1411950687L,
            Saver.BOOLEAN,
            false);
    public static final Option<String> CHROMECAST_OVERRIDE_APP_ID_VALUE = new Option<String>(
            1411950633L,
            Saver.STRING,
            "CC1AD845");

    public static final Option<Boolean> CHROMECAST_OVERRIDE_VIDEO_URL = new Option<Boolean>(
            1411784151L,
            Saver.BOOLEAN,
            false);
    public static final Option<String> CHROMECAST_OVERRIDE_VIDEO_URL_VALUE = new Option<String>(
            1411784154L,
            Saver.STRING,
            "http://commondatastorage.googleapis.com/gtv-videos-bucket/sample/BigBuckBunny.mp4");

    /**
     * This Boolean option has no String partner.
     */
    public static final Option<Boolean> VIDEO_BYPASS_AUTHORIZATION = new Option<Boolean>(
            1416453913L,
            Saver.BOOLEAN,
            false);

    public static final Option<Boolean> VIDEO_OVERRIDE_URL = new Option<Boolean>(
            1416453931L,
            Saver.BOOLEAN,
            false);
    public static final Option<String> VIDEO_OVERRIDE_URL_VALUE = new Option<String>(
            1416453938L,
            Saver.STRING,
            "http://media-test.example/awe/test_videos/"
                    + "Fireplace-3hourAmbientalFireplaceFULLHD-Christmasdecoration.mp4");

    /**
     * Held only on this object and never written through mPreferences, so it is false again for
     * each new instance.
     */
    private boolean mEnabled;
    private Preferences mPreferences;

    public DevPreferences(Preferences mPreferences) {
        this.mPreferences = mPreferences;
    }

    public Preferences getPreferences() {
        return this.mPreferences;
    }

    /**
     * Returning this lets the IoC module build and enable the object in a single expression.
     */
    public DevPreferences setEnabled(boolean enabled) {
        this.mEnabled = enabled;
        return this;
    }

    public boolean isEnabled() {
        return this.mEnabled;
    }
}
