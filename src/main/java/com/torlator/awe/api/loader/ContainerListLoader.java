/*
 * Loads containers a page at a time through three overrides that share one request object.
 * buildRequestForPage builds an HTTP request from the stored container request, incrementPage has
 * the endpoint advance the page on that same object, and updateDataHandler creates a paged data
 * handler the first time it is given null.
 */
package com.torlator.awe.api.loader;

import android.content.Context;

import com.torlator.awe.api.adapter.asset.ContainerListApiAdapter;
import com.torlator.awe.api.endpoint.ContainerListEndpoint;
import com.torlator.awe.api.loader.handler.PagedApiLoaderDataHandler;
import com.torlator.awe.data.entity.PagedSet;
import com.torlator.awe.data.entity.asset.BaseContainer;
import com.torlator.awe.data.request.ContainerListRequest;
import com.torlator.awe.loaderfw.AwePaginatedBaseLoader;
import com.torlator.awe.loaderfw.AwePaginatedLoaderDataHandlerI;
import com.torlator.awe.loaderfw.AweResponse;
import com.torlator.http.BRHttpRequest;

public class ContainerListLoader extends AwePaginatedBaseLoader<AweResponse<PagedSet<BaseContainer>>> {

	private ContainerListApiAdapter mApiAdapter;
	private ContainerListEndpoint mContainersEndpoint;
	/**
	 * Shared by buildRequestForPage and incrementPage: each increment changes what the next built
	 * HTTP request asks for.
	 */
	private ContainerListRequest mContainersRequest;

	public ContainerListLoader(Context context, 
			ContainerListRequest containersRequest,
			ContainerListEndpoint containersEndpoint,
			ContainerListApiAdapter containerListApiAdapter) {
		super(context);
		
		mApiAdapter = containerListApiAdapter;
		
		mContainersEndpoint = containersEndpoint;
		mContainersRequest = containersRequest;
	}
	
	@Override
	protected BRHttpRequest buildRequestForPage() {
		return mContainersEndpoint.getContainersHttpRequest(mContainersRequest);
	}
	
	@Override
	protected AwePaginatedLoaderDataHandlerI<AweResponse<PagedSet<BaseContainer>>> updateDataHandler(
			AwePaginatedLoaderDataHandlerI<AweResponse<PagedSet<BaseContainer>>> dataHandler,
			BRHttpRequest request) {
		
		// A handler is created only when none exists, using the request passed in; when a handler
		// already exists it is returned as it is, and this request is not handed to it.
		if(dataHandler == null) {
			dataHandler = new PagedApiLoaderDataHandler<BaseContainer>(request, mApiAdapter);
		}
		
		return dataHandler;
	}

	@Override
	protected void incrementPage() {
		// Only the request object changes here; a new HTTP request comes from the next
		// buildRequestForPage call.
		mContainersEndpoint.incrementRequestPage(mContainersRequest);
	}

}
