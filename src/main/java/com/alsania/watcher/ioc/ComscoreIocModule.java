/*
 * Declares how the Comscore streaming analytics objects are built: a listener assembled from a
 * context, a configuration, a streaming tag and a metadata builder. Each provider is marked
 * @Singleton. complete = false lets Context and Resources come from other modules.
 */
package com.alsania.watcher.ioc;

import android.content.Context;
import android.content.res.Resources;

import com.torlator.awe.analytics.AnalyticsManager;
import com.torlator.awe.ioc.IocModule;
import com.comscore.streaming.StreamingTag;
import com.alsania.watcher.analytics.comscore.ComScoreListener;
import com.alsania.watcher.analytics.comscore.ComScoreMetadataBuilder;
import com.alsania.watcher.analytics.comscore.ComscoreConfiguration;
import com.alsania.watcher.analytics.comscore.ScrippsComScoreMetadataBuilder;
import com.alsania.watcher.analytics.comscore.ScrippsComscoreConfiguration;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * injects names ComScoreListener and AnalyticsManager as entry points that can have their members
 * injected from this graph.
 */
@Module(
    injects = {ComScoreListener.class, AnalyticsManager.class},
    complete = false
)
public class ComscoreIocModule implements IocModule {

    @Provides
    @Singleton
    public ComScoreListener provideComScoreListener(Context context,
                                                    ComscoreConfiguration comscoreConfiguration,
                                                    StreamingTag streamingTag,
                                                    ComScoreMetadataBuilder comScoreMetadataBuilder) {
        // All four arguments are resolved by the graph, three of them from the providers below.
        return new ComScoreListener(context, comscoreConfiguration, streamingTag, comScoreMetadataBuilder);
    }

    @Provides
    @Singleton
    public ComscoreConfiguration provideComscoreConfiguration(Resources resources) {
        // Binds the ComscoreConfiguration interface to a concrete class built from the app
        // resources.
        return new ScrippsComscoreConfiguration(resources);
    }

    @Provides
    @Singleton
    public StreamingTag provideStreamingTag() {
        return new StreamingTag();
    }

    @Provides
    @Singleton
    public AnalyticsManager provideAnalyticsManager() {
        // Returns the existing AnalyticsManager instance instead of creating one, so injected
        // users and getInstance callers share it.
        return AnalyticsManager.getInstance();
    }

    @Provides
    @Singleton
    public ComScoreMetadataBuilder provideComScoreMetadataBuilder() {
        // Binds the metadata builder interface to its concrete implementation.
        return new ScrippsComScoreMetadataBuilder();
    }

}
