/*
 * Registers an ad event handler on the bus's handler chain only when every collaborator is
 * available: the ad manager, player mediator and component provider from the base class, plus the
 * video ad component found through that provider. If any is absent, nothing is registered.
 */
package com.torlator.awe.video.events.handler.bootstrap;

import com.torlator.awe.data.Maybe;
import com.torlator.awe.video.ad.DefaultAdEventHandler;
import com.torlator.awe.video.ad.VideoAdManager;
import com.torlator.awe.video.component.ComponentProvider;
import com.torlator.awe.video.component.VideoAdComponent;
import com.torlator.awe.video.events.EventBus;
import com.torlator.awe.video.player.VideoPlayerMediator;
import com.torlator.tools.Log;

public class DefaultEventBusBootstrap extends EventBusBootstrap {

	private static final String TAG = DefaultEventBusBootstrap.class.getSimpleName();

	@Override
	public void bootstrap(EventBus eventBus) {

		// The base class setters for these three must run before bootstrap, because an unset field
		// makes its getter return null.
		Maybe<VideoAdManager, Void> videoAdManager = getVideoAdManager();
		Maybe<ComponentProvider, Void> componentProvider = getComponentProvider();
		Maybe<VideoPlayerMediator, Void> videoPlayerMediator = getVideoPlayerMediator();

		if (componentProvider.isPresent()) {
			Maybe<VideoAdComponent, String> maybeVideoAdComponent = componentProvider.getObject().get(VideoAdComponent.class);
			if (maybeVideoAdComponent.isPresent() && videoAdManager.isPresent() && videoPlayerMediator.isPresent()) {
				Log.i(TAG, "Setting up DefaultAdEventHandler");
				eventBus.getHandlerChain().registerHandler(
						new DefaultAdEventHandler(videoAdManager.getObject(), maybeVideoAdComponent.getObject(), videoPlayerMediator.getObject(), eventBus));
			}
		}

	}
}
