/*
 * Dagger module that binds FeedPickerManager to SNIFeedPickerManager. overrides = true lets this
 * binding replace an existing one, and complete = false allows it to rely on bindings from other
 * modules.
 */
package com.alsania.watcher.feeds;

import android.content.Context;

import com.torlator.awe.config.feed.FeedPickerManager;
import com.torlator.awe.ioc.IocModule;

import dagger.Module;
import dagger.Provides;

@Module(
        complete = false,
        library = true,
        overrides = true,
        injects = {
                FeedPickerManager.class
        })
public class SNIFeedConfigIocModule implements IocModule {

    private Context mApplicationContext;

    public SNIFeedConfigIocModule(Context applicationContext) {
        // Keeps the application context rather than the one passed in, so a shorter-lived context
        // is not retained.
        mApplicationContext = applicationContext.getApplicationContext();
    }

    @Provides
    public FeedPickerManager provideFeedPickerManager() {
        return new SNIFeedPickerManager(mApplicationContext);
    }
}
