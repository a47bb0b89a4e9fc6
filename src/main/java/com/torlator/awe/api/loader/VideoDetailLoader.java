package com.torlator.awe.api.loader;

import android.content.Context;

import com.torlator.awe.api.adapter.asset.VideoApiAdapter;
import com.torlator.awe.api.endpoint.VideoDetailEndpoint;
import com.torlator.awe.api.loader.handler.BasicApiLoaderDataHandler;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.request.VideoDetailRequest;
import com.torlator.awe.loaderfw.AweBaseLoader;
import com.torlator.awe.loaderfw.AweResponse;
import com.torlator.http.BRHttpRequest;

public class VideoDetailLoader extends AweBaseLoader<AweResponse<Video>> {

	/**
	 * Loads one video. The HTTP request is built from videoRequest once, in the constructor, and
	 * videoRequest is not kept.
	 */
	public VideoDetailLoader(Context context, 
			VideoDetailRequest videoRequest,
			VideoDetailEndpoint videoDetailEndpoint,
			VideoApiAdapter videoApiAdapter) {
		super(context);
		
		BRHttpRequest httpRequest = videoDetailEndpoint.getVideoHttpRequest(videoRequest);
		BasicApiLoaderDataHandler<Video> dataHandler = new BasicApiLoaderDataHandler<Video>(httpRequest, videoApiAdapter);
		setDataHandler(dataHandler);
	}

}
