/*
 * Maps the video player's component, controller, analytics and caption types to concrete
 * implementations for a Dagger 1 graph, with one @Provides method per key. The module is built
 * with a Context and keeps only the application context, which the singleton caption settings
 * manager is built from. Methods with parameters receive their arguments from the graph. The
 * analytics builders, their template maker and the caption parser are bound here, while
 * WatchlistAgent and the video API types must come from elsewhere. The module adapter calls these
 * methods by name, so a rename or signature change must be matched there.
 */
package com.torlator.awe.video.ioc;

import android.content.Context;

import com.torlator.awe.api.adapter.asset.VideoApiAdapter;
import com.torlator.awe.api.endpoint.VideoDetailEndpoint;
import com.torlator.awe.caption.ICaptionParser;
import com.torlator.awe.caption.settings.CaptionSettingsManager;
import com.torlator.awe.caption.settings.DefaultCaptionSettingsManager;
import com.torlator.awe.caption.smpte.SmpteCaptionParser;
import com.torlator.awe.db.watchlist.agent.WatchlistAgent;
import com.torlator.awe.ioc.IocModule;
import com.torlator.awe.video.ad.DefaultVideoAdManager;
import com.torlator.awe.video.ad.VideoAdManager;
import com.torlator.awe.video.ad.freewheel.FreewheelAdFragment;
import com.torlator.awe.video.analytics.DefaultAnalyticsComponent;
import com.torlator.awe.video.analytics.DefaultVideoAnalyticsTemplateBundleMaker;
import com.torlator.awe.video.analytics.VideoAnalyticsComponent;
import com.torlator.awe.video.analytics.VideoAnalyticsTemplateBundleMaker;
import com.torlator.awe.video.analytics.builder.VideoAnalyticsRequestBuilder;
import com.torlator.awe.video.analytics.builder.VideoClipFinishAnalyticsBuilder;
import com.torlator.awe.video.analytics.builder.VideoFinishAnalyicsBuilder;
import com.torlator.awe.video.analytics.builder.VideoPauseAnalyticsBuilder;
import com.torlator.awe.video.analytics.builder.VideoProgressAnalyticsBuilder;
import com.torlator.awe.video.analytics.builder.VideoResumeAnalyticsBuilder;
import com.torlator.awe.video.analytics.builder.VideoSeekCompleteAnalyicsBuilder;
import com.torlator.awe.video.analytics.builder.VideoSegmentCompleteAnalyticsBuilder;
import com.torlator.awe.video.analytics.builder.VideoSegmentStartAnalyticsBuilder;
import com.torlator.awe.video.analytics.builder.VideoStartAnalyticsBuilder;
import com.torlator.awe.video.analytics.builder.VideoStartRequestedAnalyticsBuilder;
import com.torlator.awe.video.analytics.builder.ad.indie.VideoFreewheelAdClickedAnalyticsBuilder;
import com.torlator.awe.video.analytics.builder.ad.indie.VideoFreewheelAdCompletedAnalyticsBuilder;
import com.torlator.awe.video.analytics.builder.ad.indie.VideoFreewheelAdStartedAnalyticsBuilder;
import com.torlator.awe.video.analytics.builder.ad.set.VideoFreewheelAdSetCompletedAnalyticsBuilder;
import com.torlator.awe.video.analytics.builder.ad.set.VideoFreewheelAdSetStartedAnalyticsBuilder;
import com.torlator.awe.video.caption.CaptionFragment;
import com.torlator.awe.video.caption.settings.CaptionSettingsFragment;
import com.torlator.awe.video.component.CaptionComponent;
import com.torlator.awe.video.component.CaptionSettingsComponent;
import com.torlator.awe.video.component.UserFeedbackComponent;
import com.torlator.awe.video.component.VideoAdComponent;
import com.torlator.awe.video.component.VideoPlayerComponent;
import com.torlator.awe.video.component.visibility.ComponentVisibilityController;
import com.torlator.awe.video.component.visibility.DefaultComponentVisibilityController;
import com.torlator.awe.video.controller.CompletionController;
import com.torlator.awe.video.controller.DefaultCompletionController;
import com.torlator.awe.video.controller.DefaultNetworkStateController;
import com.torlator.awe.video.controller.DefaultUnrecoverableExceptionController;
import com.torlator.awe.video.controller.NetworkStateController;
import com.torlator.awe.video.controller.UnrecoverableExceptionController;
import com.torlator.awe.video.events.EventBus;
import com.torlator.awe.video.events.handler.bootstrap.DefaultEventBusBootstrap;
import com.torlator.awe.video.events.handler.bootstrap.EventBusBootstrap;
import com.torlator.awe.video.history.DefaultVideoHistoryComponent;
import com.torlator.awe.video.history.VideoHistoryComponent;
import com.torlator.awe.video.instanceprovider.DefaultInstanceProviderFactory;
import com.torlator.awe.video.instanceprovider.InstanceProviderFactory;
import com.torlator.awe.video.lowerthird.DefaultLowerThirdFragment;
import com.torlator.awe.video.lowerthird.DefaultLowerThirdsFragmentFactory;
import com.torlator.awe.video.lowerthird.LowerThirdComponent;
import com.torlator.awe.video.lowerthird.LowerThirdsFragmentFactory;
import com.torlator.awe.video.player.VideoPlayerMediatorSupplier;
import com.torlator.awe.video.player.androidnative.DefaultVideoPlayerMediatorSupplier;
import com.torlator.awe.video.player.androidnative.NativePlayerFragment;
import com.torlator.awe.video.tvratings.TvRatingsComponent;
import com.torlator.awe.video.tvratings.TvRatingsFragment;
import com.torlator.awe.video.user.UserControlsComponent;
import com.torlator.awe.video.user.UserControlsFragment;
import com.torlator.awe.video.user.feedback.UserFeedbackFragment;
import com.google.common.collect.Lists;

import dagger.Provides;

import java.util.Collection;
import java.util.List;

import javax.inject.Singleton;

/** Contributes VideoPlayer bindings to the application graph. */
@dagger.Module(
        library = true,
        complete = false,
        injects = {
                CaptionComponent.class,
                CaptionSettingsComponent.class,
                CaptionSettingsManager.class,
                CompletionController.class,
                ComponentVisibilityController.class,
                EventBus.class,
                EventBusBootstrap.class,
                LowerThirdComponent.class,
                LowerThirdsFragmentFactory.class,
                NetworkStateController.class,
                TvRatingsComponent.class,
                UnrecoverableExceptionController.class,
                UserFeedbackComponent.class,
                UserControlsComponent.class,
                VideoAdComponent.class,
                VideoAdManager.class,
                VideoAnalyticsComponent.class,
                VideoPlayerComponent.class,
                VideoPlayerComponentsConfig.class,
                VideoPlayerMediatorSupplier.class,
                VideoHistoryComponent.class,
                InstanceProviderFactory.class
        }
)
public class VideoPlayerIocModule implements IocModule {

    // Holds the application context rather than the caller's, so the module does not keep an
    // Activity or other short-lived context alive. Only provideCaptionManager reads it.
    private Context mContext;

    // context must not be null: getApplicationContext is called on it at once, so a null argument
    // throws NullPointerException here.
    public VideoPlayerIocModule(Context context) {
        mContext = context.getApplicationContext();
    }

    /* START ----------------- PLAYER COMPONENTS --------------- */
    @Provides public CaptionComponent provideCaptionComponent() {
        // Unscoped, so every injection of CaptionComponent receives a new fragment.
        return new CaptionFragment();
    }

    @Provides public CaptionSettingsComponent provideCaptionSettingsComponent() {
        return new CaptionSettingsFragment();
    }

    // @Singleton makes the graph call this once and share the result, and the manager is built
    // from the application context stored by the constructor.
    @Provides @Singleton public CaptionSettingsManager provideCaptionManager() {
        return new DefaultCaptionSettingsManager(mContext);
    }

    // Unscoped: each player gets its own bus, whose handler chain its bootstrap fills.
    @Provides public EventBus provideEventBus() {
        return new EventBus();
    }

    // Unscoped like the bus, so each request gets a new DefaultEventBusBootstrap.
    @Provides public EventBusBootstrap proviveEventBusBootstrap() {
        return new DefaultEventBusBootstrap();
    }

    @Provides public TvRatingsComponent providerRatingsCompontent() {
        return new TvRatingsFragment();
    }

    @Provides public UserFeedbackComponent provideUserFeedbackComponent() {
        return new UserFeedbackFragment();
    }

    @Provides public UserControlsComponent provideUserInterfaceControls() {
        return new UserControlsFragment();
    }

    // The ad component key is served by FreewheelAdFragment. The ad manager below is a separate
    // DefaultVideoAdManager, also new for each request.
    @Provides
    public VideoAdComponent provideAdComponent() {
        return new FreewheelAdFragment();
    }

    @Provides
    public VideoAdManager provideVideoAdManager() {
        return new DefaultVideoAdManager();
    }

    // builders comes from provideAnalyticsRequestBuilders through the graph, so each component
    // receives a newly built list.
    @Provides
    public VideoAnalyticsComponent provideAnalyticsComponent(Collection<VideoAnalyticsRequestBuilder> builders) {
        return new DefaultAnalyticsComponent(builders);
    }

    // Every builder is given the one maker passed in, which comes from
    // provideVideoAnalyticsBundleTemplateMaker.
    @Provides
    public Collection<VideoAnalyticsRequestBuilder> provideAnalyticsRequestBuilders(VideoAnalyticsTemplateBundleMaker maker) {
        // Guava's newLinkedList returns a mutable LinkedList, so iteration follows the order of
        // the adds below. A new builder type reaches the analytics component only if it is added
        // here.
        List<VideoAnalyticsRequestBuilder> builders = Lists.newLinkedList();
        builders.add(new VideoSegmentStartAnalyticsBuilder(maker));
        builders.add(new VideoSegmentCompleteAnalyticsBuilder(maker));
        builders.add(new VideoClipFinishAnalyticsBuilder(maker));
        builders.add(new VideoPauseAnalyticsBuilder(maker));
        builders.add(new VideoFinishAnalyicsBuilder(maker));
        builders.add(new VideoResumeAnalyticsBuilder(maker));
        builders.add(new VideoSeekCompleteAnalyicsBuilder(maker));
        builders.add(new VideoStartAnalyticsBuilder(maker));
        builders.add(new VideoStartRequestedAnalyticsBuilder(maker));
        builders.add(new VideoFreewheelAdClickedAnalyticsBuilder(maker));
        builders.add(new VideoFreewheelAdStartedAnalyticsBuilder(maker));
        builders.add(new VideoFreewheelAdCompletedAnalyticsBuilder(maker));
        builders.add(new VideoFreewheelAdSetStartedAnalyticsBuilder(maker));
        builders.add(new VideoFreewheelAdSetCompletedAnalyticsBuilder(maker));
        builders.add(new VideoProgressAnalyticsBuilder(maker));
        // Returned under the Collection key the graph uses; the component receives this list
        // object itself.
        return builders;
    }

    @Provides
    public VideoAnalyticsTemplateBundleMaker provideVideoAnalyticsBundleTemplateMaker() {
        return new DefaultVideoAnalyticsTemplateBundleMaker();
    }

    @Provides
    public VideoPlayerMediatorSupplier provideVideoPlayerMediatorSupplier() {
        return new DefaultVideoPlayerMediatorSupplier();
    }

    @Provides
    public VideoPlayerComponent provideVideoPlayerComponent() {
        return new NativePlayerFragment();
    }

    @Provides
    public VideoPlayerComponentsConfig provideVideoPlayerComponentsConfig() {
        // Unscoped, so every request builds a new DefaultVideoPlayerComponentsConfig.
        return new DefaultVideoPlayerComponentsConfig();
    }

    @Provides
    public LowerThirdsFragmentFactory providerLowerThirdsFragmentFactory() {
        return new DefaultLowerThirdsFragmentFactory();
    }

    @Provides
    public LowerThirdComponent providerLowerThirdsComponent() {
        return new DefaultLowerThirdFragment();
    }

    // This module does not provide WatchlistAgent, so the graph must resolve it elsewhere. The
    // same key also feeds provideCompletionController.
    @Provides
    public VideoHistoryComponent provideHistoryComponent(WatchlistAgent watchlistAgent) {
        return new DefaultVideoHistoryComponent(watchlistAgent);
    }

    // Uses the same agent key as the history component; whether both receive one agent object
    // depends on the agent binding's own scope.
    @Provides
    public CompletionController provideCompletionController(WatchlistAgent watchlistAgent) {
        return new DefaultCompletionController(watchlistAgent);
    }

    // Bound under the UnrecoverableExceptionController key despite the method name, with a new
    // DefaultUnrecoverableExceptionController per request.
    @Provides
    public UnrecoverableExceptionController provideVideoNotReadyController() {
        return new DefaultUnrecoverableExceptionController();
    }

    @Provides
    public ComponentVisibilityController provideComponentVisibilityController() {
        return new DefaultComponentVisibilityController();
    }

    @Provides
    public NetworkStateController provideNetworkStateController() {
        return new DefaultNetworkStateController();
    }

    // The endpoint and the API adapter come from other bindings in the graph. The caption parser
    // comes from provideCaptionParser below, so each factory gets its own SmpteCaptionParser.
    @Provides
    public InstanceProviderFactory provideInstanceProviderSupplier(
            VideoDetailEndpoint videoDetailEndpoint,
            VideoApiAdapter videoApiAdapter,
            ICaptionParser captionParser
    ) {
        return new DefaultInstanceProviderFactory(videoDetailEndpoint, videoApiAdapter, captionParser);
    }

    // Binds the ICaptionParser key to SmpteCaptionParser. It is not in the injects list, and
    // within this module it serves as a dependency of the instance provider factory.
    @Provides
    public ICaptionParser provideCaptionParser() {
        return new SmpteCaptionParser();
    }

    /* END ----------------- PLAYER COMPONENTS --------------- */


}
