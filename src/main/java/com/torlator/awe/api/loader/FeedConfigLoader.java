/*
 * Loads the feed configuration and stores it. The constructor builds the config HTTP request,
 * which needs no request object, and installs a FeedConfigLoaderDataHandler. That handler lets the
 * basic handler process the response first and, only when that succeeds, passes the raw response
 * data to the FeedConfigManager to save.
 */
package com.torlator.awe.api.loader;

import android.content.Context;

import com.torlator.awe.api.adapter.FeedConfigApiAdapter;
import com.torlator.awe.api.endpoint.ConfigEndpoint;
import com.torlator.awe.api.loader.handler.BasicApiLoaderDataHandler;
import com.torlator.awe.config.feed.FeedConfigManager;
import com.torlator.awe.data.entity.config.FeedConfig;
import com.torlator.awe.loaderfw.AweBaseLoader;
import com.torlator.awe.loaderfw.AweResponse;
import com.torlator.http.BRHttpRequest;
import com.torlator.http.BRHttpResponse;
import com.torlator.log.Logger;

/**
 * {@link AweBaseLoader} implementation for feed configuration
 * 
 */
public class FeedConfigLoader extends AweBaseLoader<AweResponse<FeedConfig>> {
	private static final Logger LOGGER = new Logger(FeedConfigLoader.class);
	
	public FeedConfigLoader(Context context,
			FeedConfigManager feedConfigManager,
			ConfigEndpoint configEndpoint,
			FeedConfigApiAdapter feedConfigApiAdapter) {
		super(context);
		
		BRHttpRequest httpRequest = configEndpoint.getConfigHttpRequest();
		// Declared as the base handler type but built as the subclass, so the save step in
		// processResponse runs.
		BasicApiLoaderDataHandler<FeedConfig> dataHandler = new FeedConfigLoaderDataHandler(httpRequest, feedConfigApiAdapter,
				feedConfigManager);
		
		setDataHandler(dataHandler);
	}
	
	/**
	 * Data handler for {@link FeedConfigLoader} instances
	 */
	public static class FeedConfigLoaderDataHandler extends BasicApiLoaderDataHandler<FeedConfig> {

		private FeedConfigManager mFeedConfigManager;

		public FeedConfigLoaderDataHandler(BRHttpRequest request,
				FeedConfigApiAdapter apiAdapter,
				FeedConfigManager feedConfigManager) {
			super(request, apiAdapter);
			
			mFeedConfigManager = feedConfigManager;
		}
		
		@Override
		public boolean processResponse(Context context, BRHttpResponse response) {
			
			boolean superResult = super.processResponse(context, response);
			// Saving happens only after the parent reports success, so a response the parent
			// cannot process is never saved.
			if(superResult) {
				// A null manager is allowed: the config still loads and is returned, it is just
				// not saved, and a warning is logged instead.
				if(mFeedConfigManager != null) {
					// The raw response data is what gets saved, not the parsed FeedConfig object.
					mFeedConfigManager.saveConfig(response.getResponseData());
				} else {
					LOGGER.w("FeedConfigManager null, not persisting configuration!");
				}
			}
			
			// The parent's result is returned unchanged; whether the save ran does not affect it.
			return superResult;
		}
	}

}
