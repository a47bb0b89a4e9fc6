/*
 * Maps the reference app's screens onto AppConfig: FeaturedGridTapeActivity is the home screen,
 * StartActivity the start screen and AwePickFeedActivity the feed picker. The class is abstract,
 * so only a concrete subclass can be instantiated.
 */
package com.torlator.aweref.config;

import android.app.Activity;

import com.torlator.awe.config.AppConfig;
import com.torlator.awe.start.AwePickFeedActivity;
import com.torlator.awe.start.AweStartActivity;
import com.torlator.aweref.FeaturedGridTapeActivity;
import com.torlator.aweref.StartActivity;

/**
 * Reference AppConfig
 */
public abstract class AppConfigAweRef implements AppConfig {
    @Override
    public Class<? extends Activity> getHomeActivity() {
        return FeaturedGridTapeActivity.class;
    }

    @Override
    public Class<? extends AweStartActivity> getStartActivity() {
        return StartActivity.class;
    }

    @Override
    public Class<? extends Activity> getFeedPickerActivity() {
        return AwePickFeedActivity.class;
    }


}
