/*
 * Declares the Dagger 1 provision methods that build the watchlist stack: a repository that works
 * through the content resolver, an HTTP-based asset fetcher, a helper that combines the two, and a
 * single agent on top. The context and content resolver given to the constructor are kept for the
 * module's lifetime and handed to the objects it builds. Endpoints, API adapters and the content
 * provider config arrive as method parameters from the graph.
 */
package com.torlator.awe.db.watchlist;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torlator.awe.api.adapter.asset.ContainerApiAdapter;
import com.torlator.awe.api.adapter.asset.VideoApiAdapter;
import com.torlator.awe.api.adapter.asset.VideoListApiAdapter;
import com.torlator.awe.api.endpoint.ContainerDetailEndpoint;
import com.torlator.awe.api.endpoint.VideoDetailEndpoint;
import com.torlator.awe.api.endpoint.VideoListEndpoint;
import com.torlator.awe.db.watchlist.agent.DefaultWatchlistAgent;
import com.torlator.awe.db.watchlist.agent.WatchlistAgent;
import com.torlator.awe.db.watchlist.definition.SubscriptionContainerMetaDefinition;
import com.torlator.awe.db.watchlist.definition.SubscriptionVideoMetaDefinition;
import com.torlator.awe.db.watchlist.definition.VideoProgressMetaDefinition;
import com.torlator.awe.db.watchlist.legacy.LegacyDatabaseHelper;
import com.torlator.awe.db.watchlist.provider.WatchlistContentProviderConfig;
import com.torlator.awe.db.watchlist.repo.SqliteWatchlistRepository;
import com.torlator.awe.db.watchlist.repo.WatchlistRepository;
import com.torlator.awe.db.watchlist.sql.SubscriptionContainerMetaSqlAdapter;
import com.torlator.awe.db.watchlist.sql.SubscriptionVideoMetaSqlAdapter;
import com.torlator.awe.db.watchlist.sql.VideoProgressMetaSqlAdapter;
import com.torlator.awe.ioc.IocModule;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * complete = false allows the endpoints, API adapters and WatchlistContentProviderConfig, which no
 * method here provides, to be bound elsewhere in the graph.
 */
@Module(
        injects = {
            AssetFetcher.class,
            LegacyDatabaseHelper.class,
            SubscriptionContainerMetaSqlAdapter.class,
            SubscriptionVideoMetaSqlAdapter.class,
            VideoProgressMetaSqlAdapter.class,
            WatchlistAgent.class,
            WatchlistHelper.class,
            WatchlistRepository.class
        },
        complete = false,
        library = false
)
public class WatchlistIocModule implements IocModule {

    // Used by HttpFetcher and LegacyDatabaseHelper.
    private final Context mContext;
    // Passed to every repository this module builds.
    private ContentResolver mContentResolver;

    public WatchlistIocModule(Context context, ContentResolver contentResolver) {
        mContext = context;
        mContentResolver = contentResolver;
    }

    @Provides
    public AssetFetcher provideAssetHttpFetcher(
            ContainerDetailEndpoint containerDetailEndpoint,
            ContainerApiAdapter containerApiAdapter,
            VideoDetailEndpoint videoDetailEndpoint,
            VideoApiAdapter videoApiAdapter,
            VideoListEndpoint videoListEndpoint,
            VideoListApiAdapter videoListApiAdapter) {
        // Each call makes a new HttpFetcher with a Handler on the main looper, so anything it
        // posts through that handler runs on the main thread, whichever thread called this method.
        return new DefaultAssetFetcher(
            new HttpFetcher(mContext, new Handler(Looper.getMainLooper())),
            containerDetailEndpoint,
            containerApiAdapter,
            videoDetailEndpoint,
            videoApiAdapter,
            videoListEndpoint,
            videoListApiAdapter);
    }

    @Provides
    public LegacyDatabaseHelper provideLegacyDatabaseHelper() {
        return new LegacyDatabaseHelper(mContext);
    }

    @Provides
    public SubscriptionContainerMetaSqlAdapter provideSubscriptionContainerMetaSqlAdapter() {
        return new SubscriptionContainerMetaSqlAdapter();
    }

    @Provides
    public SubscriptionVideoMetaSqlAdapter provideSubscriptionVideoMetaSqlAdapter() {
        return new SubscriptionVideoMetaSqlAdapter();
    }

    @Provides
    public VideoProgressMetaSqlAdapter provideVideoProgressMetaSqlAdapter() {
        return new VideoProgressMetaSqlAdapter();
    }

    // @Singleton gives one agent per graph, while every other method here returns a new object on
    // each call.
    @Provides
    @Singleton
    public WatchlistAgent provideWatchlistAgent(WatchlistHelper helper) {
        return new DefaultWatchlistAgent(helper);
    }

    @Provides
    public WatchlistHelper providesWatchlistHelper(WatchlistRepository repository, AssetFetcher assetFetcher) {
        return new WatchlistHelper(repository, assetFetcher);
    }

    @Provides
    public WatchlistRepository provideWatchlistRepository(
            WatchlistContentProviderConfig watchlistContentProviderConfig,
            VideoProgressMetaSqlAdapter videoProgressMetaSqlAdapter,
            SubscriptionContainerMetaSqlAdapter subscriptionContainerMetaSqlAdapter,
            SubscriptionVideoMetaSqlAdapter subscriptionVideoMetaSqlAdapter) {
        // The authority and vnd path are read once and given to all three definitions, so they all
        // share the same two values.
        String authority = watchlistContentProviderConfig.getAuthority();
        String vndPath = watchlistContentProviderConfig.getVndPath();
        VideoProgressMetaDefinition videoProgressMetaDefinition =
                new VideoProgressMetaDefinition(authority, vndPath);
        SubscriptionContainerMetaDefinition subscriptionContainerMetaDefinition =
                new SubscriptionContainerMetaDefinition(authority, vndPath);
        SubscriptionVideoMetaDefinition subscriptionVideoMetaDefinition =
                new SubscriptionVideoMetaDefinition(authority, vndPath);
        // The arguments pair each definition with its matching SQL adapter: progress, then
        // subscribed containers, then subscribed videos.
        return new SqliteWatchlistRepository(mContentResolver,
                videoProgressMetaDefinition, videoProgressMetaSqlAdapter,
                subscriptionContainerMetaDefinition, subscriptionContainerMetaSqlAdapter,
                subscriptionVideoMetaDefinition, subscriptionVideoMetaSqlAdapter);
    }
}
