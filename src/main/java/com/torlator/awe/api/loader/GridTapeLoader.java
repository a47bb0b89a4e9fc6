/*
 * Fetches one grid tape: at construction the endpoint turns the tape request into an HTTP request,
 * and a basic data handler pairs it with the grid tape adapter, which yields a GridTape.
 */
package com.torlator.awe.api.loader;

import android.content.Context;

import com.torlator.awe.api.adapter.GridTapeApiAdapter;
import com.torlator.awe.api.endpoint.TapeEndpoint;
import com.torlator.awe.api.loader.handler.BasicApiLoaderDataHandler;
import com.torlator.awe.data.entity.GridTape;
import com.torlator.awe.data.request.TapeRequest;
import com.torlator.awe.loaderfw.AweBaseLoader;
import com.torlator.awe.loaderfw.AweResponse;
import com.torlator.http.BRHttpRequest;

public class GridTapeLoader extends AweBaseLoader<AweResponse<GridTape>> {

	public GridTapeLoader(Context context, 
			TapeRequest tapeRequest,
			TapeEndpoint tapeEndpoint,
			GridTapeApiAdapter gridTapeApiAdapter) {
		super(context);
		
		// No fields are kept, unlike the paged loaders; the request and adapter live only in the
		// handler set below.
		BRHttpRequest httpRequest = tapeEndpoint.getTapeHttpRequest(tapeRequest);
		BasicApiLoaderDataHandler<GridTape> dataHandler = new BasicApiLoaderDataHandler<GridTape>(httpRequest, gridTapeApiAdapter);
		setDataHandler(dataHandler);
	}

}
