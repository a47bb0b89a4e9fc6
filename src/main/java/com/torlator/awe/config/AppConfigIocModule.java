/*
 * Exposes an AppConfig supplied by the caller to the Dagger graph, along with the watchlist
 * provider config taken from it, so dependents can inject either one without knowing the concrete
 * app.
 */
package com.torlator.awe.config;

import com.torlator.awe.db.watchlist.provider.WatchlistContentProviderConfig;
import com.torlator.awe.ioc.IocModule;

import dagger.Module;
import dagger.Provides;

@Module(
        injects = {
                AppConfig.class,
                WatchlistContentProviderConfig.class
        }
)
public class AppConfigIocModule implements IocModule {

    private AppConfig mAppConfig;

    public AppConfigIocModule(AppConfig appConfig) {
        mAppConfig = appConfig;
    }

    @Provides
    public AppConfig provideAppConfig() {
        return mAppConfig;
    }

    @Provides
    public WatchlistContentProviderConfig provideWatchlistContentProviderConfig() {
        // This is read from the config on each request; if the constructor was given null, this
        // line fails with a NullPointerException.
        return mAppConfig.getWatchlistContentProviderConfig();
    }
}
