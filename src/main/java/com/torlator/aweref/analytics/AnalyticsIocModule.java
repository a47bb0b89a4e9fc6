/*
 * Supplies, as Dagger bindings, a Google Analytics configuration and listener built on the
 * Application passed in. Each config request gets a new DefaultGoogleAnalyticsConfig. The listener
 * is built once, from the application's GoogleAnalytics instance and one such config.
 */
package com.torlator.aweref.analytics;

import android.app.Application;

import com.torlator.awe.ioc.IocModule;
import com.google.android.gms.analytics.GoogleAnalytics;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Provides the Google Analytics listener that the Application adds to the AnalyticsManager.
 */
@Module(
        injects = {
                GoogleAnalyticsListener.class,
                GoogleAnalyticsConfig.class
        },
        library = true
)
public class AnalyticsIocModule implements IocModule {

    // Used both to build each config and to get the GoogleAnalytics instance.
    private final Application mApplication;

    public AnalyticsIocModule(Application application) {
        mApplication = application;
    }

    @Provides
    public GoogleAnalyticsConfig provideGoogleAnalyticsConfig() {
        return new DefaultGoogleAnalyticsConfig(mApplication);
    }

    /**
     * A singleton, so the app has one tracker.
     */
    @Provides
    @Singleton
    public GoogleAnalyticsListener provideGoogleAnalyticsListener(GoogleAnalyticsConfig config) {
        return new AweAnalyticsAnalyticsListener(GoogleAnalytics.getInstance(mApplication), config);
    }
}
