/*
 * Holds the optional collaborators an event bus setup may need, each wrapped in a Maybe with Void
 * as its second type, and leaves the bootstrap step to subclasses. Callers set the collaborators
 * through the setters, then call bootstrap with the bus, and the subclass reads them back through
 * the getters.
 */
package com.torlator.awe.video.events.handler.bootstrap;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.video.ad.VideoAdManager;
import com.torlator.awe.video.component.ComponentProvider;
import com.torlator.awe.video.events.EventBus;
import com.torlator.awe.video.instanceprovider.InstanceProviderResolver;
import com.torlator.awe.video.player.VideoPlayerMediator;

public abstract class EventBusBootstrap {

	/**
	 * Every field stays null until its setter runs, and each getter returns the field as is, so
	 * reading one before the matching set gives null, not a Maybe.
	 */
	private Maybe<ComponentProvider, Void> mComponentProvider;
	private Maybe<InstanceProviderResolver, Void> mInstanceResolver;
	private Maybe<VideoPlayerMediator, Void> mVideoPlayerMediator;
	private Maybe<VideoAdManager, Void> mVideoAdManager;

	public Maybe<ComponentProvider, Void> getComponentProvider() {
		return mComponentProvider;
	}

	public void setComponentProvider(ComponentProvider componentProvider) {
		mComponentProvider = Maybe.<ComponentProvider, Void>object(componentProvider);
	}

	public Maybe<InstanceProviderResolver, Void> getInstanceProviderResolver() {
		return mInstanceResolver;
	}

	public void setInstanceProviderResolver(InstanceProviderResolver instanceResolver) {
		mInstanceResolver = Maybe.<InstanceProviderResolver, Void>object(instanceResolver);
	}

	public Maybe<VideoPlayerMediator, Void> getVideoPlayerMediator() {
		return mVideoPlayerMediator;
	}

	public void setVideoPlayerMediator(VideoPlayerMediator videoPlayerMediator) {
		mVideoPlayerMediator = Maybe.object(videoPlayerMediator);
	}

	public Maybe<VideoAdManager, Void> getVideoAdManager() {
		return mVideoAdManager;
	}

	public void setVideoAdManager(VideoAdManager videoAdManager) {
		mVideoAdManager = Maybe.object(videoAdManager);
	}

	public abstract void bootstrap(EventBus eventBus);
}
