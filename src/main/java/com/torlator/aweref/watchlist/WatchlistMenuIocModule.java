package com.torlator.aweref.watchlist;

import com.torlator.awe.db.watchlist.agent.WatchlistAgent;
import com.torlator.awe.ioc.IocModule;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the options-menu binder for adding to and removing from the watchlist. complete = false
 * because the WatchlistAgent comes from WatchlistIocModule.
 */
@Module(
        injects = {
                WatchlistMenuBinder.class
        },
        complete = false
)
public class WatchlistMenuIocModule implements IocModule {

    /**
     * Not scoped: each screen gets its own binder, holding its own target.
     */
    @Provides
    public WatchlistMenuBinder provideWatchlistMenuBinder(WatchlistAgent watchlistAgent) {
        return new WatchlistMenuBinder(watchlistAgent);
    }
}
