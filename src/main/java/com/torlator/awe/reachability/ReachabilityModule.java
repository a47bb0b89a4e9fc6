/*
 * Supplies the reachability objects to the Dagger graph: the config probes the currently selected
 * feed URL, and one singleton manager is built from that config and the application context.
 * Because the module is incomplete, FeedPickerManager must be bound by another module.
 */
package com.torlator.awe.reachability;

import android.content.Context;

import com.torlator.awe.config.feed.FeedPickerManager;
import com.torlator.awe.ioc.IocModule;

import dagger.Module;
import dagger.Provides;

import java.net.URI;

import javax.inject.Singleton;

@Module(
        complete = false,
        injects = {
                ReachabilityManager.class,
                ReachabilityConfig.class
        },
        library = false
)
public class ReachabilityModule implements IocModule{

    private final Context mContext;

    public ReachabilityModule(Context context) {
        mContext = context.getApplicationContext();
    }

    // Because the manager is a singleton, it keeps the config made at its first creation even if
    // the selected feed changes later.
    @Provides @Singleton
    public ReachabilityManager provideReachabilityManager(ReachabilityConfig reachabilityConfig) {
        return new DefaultReachabilityManager(mContext, reachabilityConfig);
    }

    @Provides
    public ReachabilityConfig provideReachabilityConfig(FeedPickerManager feedPickerManager) {
        String urlToTest = feedPickerManager.getSelectedUrl() + "?reachability";
        URI uri = URI.create(urlToTest);
        return new DefaultReachabilityConfig(uri);
    }
}
