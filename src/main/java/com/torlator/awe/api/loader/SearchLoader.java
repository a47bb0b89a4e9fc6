package com.torlator.awe.api.loader;

import android.content.Context;

import com.torlator.awe.api.adapter.SearchApiAdapter;
import com.torlator.awe.api.endpoint.SearchEndpoint;
import com.torlator.awe.api.loader.handler.PagedApiLoaderDataHandler;
import com.torlator.awe.data.entity.PagedSet;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.request.SearchRequest;
import com.torlator.awe.loaderfw.AwePaginatedBaseLoader;
import com.torlator.awe.loaderfw.AwePaginatedLoaderDataHandlerI;
import com.torlator.awe.loaderfw.AweResponse;
import com.torlator.http.BRHttpRequest;

/**
 * Searches for videos a page at a time through three overrides that share one search request.
 * buildRequestForPage builds an HTTP request from that request, incrementPage has the endpoint
 * advance its page, and updateDataHandler creates a paged handler on first use and then gives it
 * each new HTTP request.
 */
public class SearchLoader extends AwePaginatedBaseLoader<AweResponse<PagedSet<Video>>> {

	private SearchEndpoint mSearchEndpoint;
	private SearchRequest mSearchRequest;
	/**
	 * Converts each page's response into a PagedSet of Video; it is stored so that the handler can
	 * be created later, in updateDataHandler, rather than in the constructor.
	 */
	private SearchApiAdapter mApiAdapter;

	public SearchLoader(Context context, SearchRequest searchRequest,
			SearchEndpoint searchEndpoint, SearchApiAdapter dataSearchApiAdapter) {
		super(context);
		
		mSearchEndpoint = searchEndpoint;
		mSearchRequest = searchRequest;
		mApiAdapter = dataSearchApiAdapter;
	}

	@Override
	protected BRHttpRequest buildRequestForPage() {
		return mSearchEndpoint.getSearchHttpRequest(mSearchRequest);
	}

	@Override
	protected void incrementPage() {
		// Only the stored search request changes; the next buildRequestForPage call turns it into
		// a new HTTP request.
		mSearchEndpoint.incrementSearchRequestPage(mSearchRequest);
	}

	@Override
	protected AwePaginatedLoaderDataHandlerI<AweResponse<PagedSet<Video>>> updateDataHandler(
			AwePaginatedLoaderDataHandlerI<AweResponse<PagedSet<Video>>> searchDataHandler, BRHttpRequest searchRequest) {
		// A handler is created only when none exists; later calls reuse the same handler.
		if (searchDataHandler == null) {
			searchDataHandler = new PagedApiLoaderDataHandler<Video>(searchRequest, mApiAdapter);
		}
		
		// Runs on every call, including right after creation, so a reused handler always works
		// with the request for the current page.
		searchDataHandler.setHttpRequest(searchRequest);
		return searchDataHandler;
	}

}
