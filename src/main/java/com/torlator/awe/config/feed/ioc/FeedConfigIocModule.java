/*
 * Supplies the feed configuration objects to Dagger, and is declared incomplete because the
 * FeedConfigApiAdapter it needs comes from another module.
 */
package com.torlator.awe.config.feed.ioc;

import android.content.Context;

import com.torlator.awe.api.adapter.FeedConfigApiAdapter;
import com.torlator.awe.config.feed.FeedConfigManager;
import com.torlator.awe.config.feed.FeedPickerManager;
import com.torlator.awe.data.entity.config.FeedConfig;
import com.torlator.awe.ioc.IocModule;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
        injects = {
                FeedConfigManager.class,
                FeedPickerManager.class,
                FeedConfig.class
        },
        library = true,
        complete = false
)
public class FeedConfigIocModule implements IocModule {

    private Context mApplicationContext;

    public FeedConfigIocModule(Context context) {
        // Only the application context is kept, because the managers built here can outlive any
        // activity.
        mApplicationContext = context.getApplicationContext();
    }

    // The singleton scope means saveConfig on one instance clears the cache that every FeedConfig
    // lookup reads.
    @Provides
    @Singleton
    public FeedConfigManager provideFeedConfigManager(FeedConfigApiAdapter configApiAdapter) {
        return new FeedConfigManager(mApplicationContext, configApiAdapter);
    }

    @Provides
    public FeedPickerManager provideFeedPickerManager() {
        return new FeedPickerManager(mApplicationContext);
    }

    // This throws if no config has been saved yet, so FeedConfig should be injected only after
    // saveConfig has run; because it is unscoped, each injection asks the manager again.
    @Provides
    public FeedConfig provideFeedConfig(FeedConfigManager feedConfigManager) {
        return feedConfigManager.retrieveConfig();
    }
}
