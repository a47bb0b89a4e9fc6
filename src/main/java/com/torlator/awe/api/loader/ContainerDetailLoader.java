/*
 * Loads a single container detail: at construction the endpoint turns the container request into
 * an HTTP request, and a basic data handler pairs that request with the container adapter that
 * turns the response into a BaseContainer.
 */
package com.torlator.awe.api.loader;

import android.content.Context;

import com.torlator.awe.api.adapter.asset.ContainerApiAdapter;
import com.torlator.awe.api.endpoint.ContainerDetailEndpoint;
import com.torlator.awe.api.loader.handler.BasicApiLoaderDataHandler;
import com.torlator.awe.data.entity.asset.BaseContainer;
import com.torlator.awe.data.request.ContainerDetailRequest;
import com.torlator.awe.loaderfw.AweBaseLoader;
import com.torlator.awe.loaderfw.AweResponse;
import com.torlator.http.BRHttpRequest;

/**
 * {@link AweBaseLoader} implementation for fetching a detail {@link BaseContainer}
 * 
 */
public class ContainerDetailLoader extends AweBaseLoader<AweResponse<BaseContainer>> {

	public ContainerDetailLoader(Context context, 
			ContainerDetailRequest containerRequest,
			ContainerDetailEndpoint endpoint,
			ContainerApiAdapter containerApiAdapter) {
		super(context);
		
		// The HTTP request is built here, from the container request as it stands when the loader
		// is created.
		BRHttpRequest httpRequest = endpoint.getContainerHttpRequest(containerRequest);
		BasicApiLoaderDataHandler<BaseContainer> dataHandler = new BasicApiLoaderDataHandler<BaseContainer>(httpRequest, containerApiAdapter);
		// Registering the handler is the only setup this loader does; it keeps no fields of its
		// own, so the request and adapter live only inside the handler.
		setDataHandler(dataHandler);
	}

}
