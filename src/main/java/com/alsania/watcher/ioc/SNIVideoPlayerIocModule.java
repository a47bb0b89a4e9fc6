/*
 * Supplies the app's concrete video parts to the shared video library through Dagger 1: a native
 * player fragment, an ad fragment, an analytics bundle maker, and a list of analytics request
 * builders. overrides = true lets these bindings replace same-key bindings from other modules in
 * the graph. The bundle maker is provided on its own and is also fed back in as the single
 * argument from which every request builder is constructed.
 */
package com.alsania.watcher.ioc;

import com.torlator.awe.ioc.IocModule;
import com.torlator.awe.video.analytics.VideoAnalyticsTemplateBundleMaker;
import com.torlator.awe.video.analytics.builder.VideoAnalyticsRequestBuilder;
import com.torlator.awe.video.analytics.builder.VideoClipFinishAnalyticsBuilder;
import com.torlator.awe.video.analytics.builder.VideoProgressAnalyticsBuilder;
import com.torlator.awe.video.analytics.builder.VideoSeekCompleteAnalyicsBuilder;
import com.torlator.awe.video.analytics.builder.VideoStartAnalyticsBuilder;
import com.torlator.awe.video.analytics.builder.VideoStartRequestedAnalyticsBuilder;
import com.torlator.awe.video.analytics.builder.ad.indie.VideoFreewheelAdClickedAnalyticsBuilder;
import com.torlator.awe.video.analytics.builder.ad.indie.VideoFreewheelAdStartedAnalyticsBuilder;
import com.torlator.awe.video.analytics.builder.ad.set.VideoFreewheelAdSetStartedAnalyticsBuilder;
import com.torlator.awe.video.component.VideoAdComponent;
import com.torlator.awe.video.component.VideoPlayerComponent;
import com.torlator.tools.Log;
import com.google.common.collect.Lists;
import com.alsania.watcher.freewheel.SNIFreewheelAdFragment;
import com.alsania.watcher.video.analytics.SNIVideoAnalyticsTemplateBundleMaker;
import com.alsania.watcher.video.analytics.builder.VideoInternalResumeAnalyticsBuilder;
import com.alsania.watcher.video.analytics.builder.VideoPauseAnalyticsBuilder;
import com.alsania.watcher.video.analytics.builder.VideoResumeAnalyticsBuilder;
import com.alsania.watcher.video.analytics.builder.VideoUserScrubAnalyticsBuilder;
import com.alsania.watcher.video.player.androidnative.SNINativePlayerFragment;

import dagger.Provides;

import java.util.Collection;
import java.util.List;

@dagger.Module(
        library = true, 
        overrides = true,
        injects = {
                VideoPlayerComponent.class,
                VideoAdComponent.class,
                VideoAnalyticsTemplateBundleMaker.class
        }
)
public class SNIVideoPlayerIocModule implements IocModule {

    // Log tag taken from the simple class name, so it follows renames of the class.
    private static final String TAG = SNIVideoPlayerIocModule.class.getSimpleName();
    
    @Provides
    public VideoPlayerComponent provideVideoPlayerComponent() {
        // Logged on every call, because the binding is not a singleton and each injection builds a
        // new fragment.
        Log.d(TAG,"provide SNINativePlayerFragment");
        return new SNINativePlayerFragment();
    }

    @Provides
    public VideoAdComponent provideAdComponent(){
        return new SNIFreewheelAdFragment();
    }

    @Provides
    public VideoAnalyticsTemplateBundleMaker provideVideoAnalyticsBundleTemplateMaker() {
        return new SNIVideoAnalyticsTemplateBundleMaker();
    }

    @Provides
    public Collection<VideoAnalyticsRequestBuilder> provideAnalyticsRequestBuilders(final VideoAnalyticsTemplateBundleMaker maker) {
        // LinkedList keeps insertion order, so callers iterating the collection see the builders
        // in the order they are added below.
        final List<VideoAnalyticsRequestBuilder> builders = Lists.newLinkedList();
        // Every builder receives the same maker instance passed to this method, so they all share
        // it.
        builders.add(new VideoInternalResumeAnalyticsBuilder(maker));
        builders.add(new VideoUserScrubAnalyticsBuilder(maker));
        builders.add(new VideoClipFinishAnalyticsBuilder(maker));
        builders.add(new VideoPauseAnalyticsBuilder(maker));
        builders.add(new VideoResumeAnalyticsBuilder(maker));
        builders.add(new VideoSeekCompleteAnalyicsBuilder(maker));
        builders.add(new VideoStartAnalyticsBuilder(maker));
        builders.add(new VideoStartRequestedAnalyticsBuilder(maker));
        builders.add(new VideoFreewheelAdClickedAnalyticsBuilder(maker));
        builders.add(new VideoFreewheelAdStartedAnalyticsBuilder(maker));
        builders.add(new VideoFreewheelAdSetStartedAnalyticsBuilder(maker));
        builders.add(new VideoProgressAnalyticsBuilder(maker));
        // Because the binding is non-singleton, each request gets its own separate list of twelve
        // builders.
        return builders;
    }
}
