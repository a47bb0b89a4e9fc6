package com.torlator.awe.splash;

/**
 * Default splash times. The sponsor logo minimum is not shorter than the overall minimum, so the
 * overall minimum has always run out by the time the logo timer ends.
 */
public class DefaultSplashTimerConfig implements SplashTimerConfig {

    private static final long MINIMUM_DISPLAY_TIME_MS = 2000;
    private static final long MAXIMUM_DISPLAY_TIME_MS = 15000;
    private static final long MINIMUM_DISPLAY_TIME_FOR_SPONSOR_LOGO_MS = 2000;

    @Override
    public long getMinimumDisplayTime() {
        return MINIMUM_DISPLAY_TIME_MS;
    }

    @Override
    public long getMaximumDisplayTime() {
        return MAXIMUM_DISPLAY_TIME_MS;
    }

    @Override
    public long getMinimumDisplayTimeForSponsorLogo() {
        return MINIMUM_DISPLAY_TIME_FOR_SPONSOR_LOGO_MS;
    }
}
