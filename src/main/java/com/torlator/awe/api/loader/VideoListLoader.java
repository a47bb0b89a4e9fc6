/*
 * Loads videos a page at a time through three overrides that share one video list request.
 * buildRequestForPage builds an HTTP request from it, incrementPage has the endpoint advance its
 * page, and updateDataHandler creates a paged handler on first use and then hands it each new HTTP
 * request.
 */
package com.torlator.awe.api.loader;

import android.content.Context;

import com.torlator.awe.api.adapter.asset.VideoListApiAdapter;
import com.torlator.awe.api.endpoint.VideoListEndpoint;
import com.torlator.awe.api.loader.handler.PagedApiLoaderDataHandler;
import com.torlator.awe.data.entity.PagedSet;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.request.VideoListRequest;
import com.torlator.awe.loaderfw.AwePaginatedBaseLoader;
import com.torlator.awe.loaderfw.AwePaginatedLoaderDataHandlerI;
import com.torlator.awe.loaderfw.AweResponse;
import com.torlator.http.BRHttpRequest;

/**
 * {@link AwePaginatedBaseLoader} implementation for fetching a paged list of {@link Video}s
 * 
 */
public class VideoListLoader extends AwePaginatedBaseLoader<AweResponse<PagedSet<Video>>> {

	private VideoListApiAdapter mApiAdapter;
	private VideoListEndpoint mEndpoint;
	/**
	 * Shared by buildRequestForPage and incrementPage: each increment changes what the next built
	 * HTTP request asks for.
	 */
	private VideoListRequest mRequest;
	
	public VideoListLoader(Context context, 
			VideoListRequest videosRequest,
			VideoListEndpoint videosEndpoint,
			VideoListApiAdapter videoListApiAdapter) {
		super(context);
		
		mApiAdapter = videoListApiAdapter;
		mEndpoint = videosEndpoint;
		mRequest = videosRequest;
	}
	
	@Override
	protected BRHttpRequest buildRequestForPage() {
		return mEndpoint.getVideosHttpRequest(mRequest);
	}
	
	@Override
	protected AwePaginatedLoaderDataHandlerI<AweResponse<PagedSet<Video>>> updateDataHandler(
			AwePaginatedLoaderDataHandlerI<AweResponse<PagedSet<Video>>> dataHandler,
			BRHttpRequest request) {
		
		// A handler is created only when none exists; later calls reuse the same handler instead
		// of building a new one.
		if(dataHandler == null) {
			dataHandler = new PagedApiLoaderDataHandler<Video>(request, mApiAdapter);
		}
		
		// Runs on every call so a reused handler works with the HTTP request for the current page,
		// not the one it was created with.
		dataHandler.setHttpRequest(request);
		return dataHandler;
	}

	@Override
	protected void incrementPage() {
		// Only the request object changes here; a new HTTP request comes from the next
		// buildRequestForPage call.
		mEndpoint.incrementRequestPage(mRequest);
	}

}
