package com.torlator.awe.splash;

/**
 * Display times of the splash (start) screen, in milliseconds. None may be negative.
 */
public interface SplashTimerConfig {

    /**
     * Shortest time the splash stays up, counted from when it becomes visible.
     */
    long getMinimumDisplayTime();

    /**
     * Time after which the splash stops waiting and moves on, counted from when it becomes
     * visible.
     */
    long getMaximumDisplayTime();

    /**
     * Shortest time the sponsor logo stays up once its request has finished.
     */
    long getMinimumDisplayTimeForSponsorLogo();
}
