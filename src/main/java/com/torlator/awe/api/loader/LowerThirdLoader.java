/*
 * Fetches the lower thirds for a request: at construction the endpoint builds the HTTP request
 * from the lower third request, and a basic data handler pairs it with the list adapter that
 * produces a LowerThirds result.
 */
package com.torlator.awe.api.loader;

import android.content.Context;

import com.torlator.awe.api.adapter.lowerthird.LowerThirdListApiAdapter;
import com.torlator.awe.api.endpoint.LowerThirdEndpoint;
import com.torlator.awe.api.loader.handler.BasicApiLoaderDataHandler;
import com.torlator.awe.data.entity.lowerthird.LowerThirds;
import com.torlator.awe.data.request.LowerThirdRequest;
import com.torlator.awe.loaderfw.AweBaseLoader;
import com.torlator.awe.loaderfw.AweResponse;
import com.torlator.http.BRHttpRequest;

/**
 * {@link AweBaseLoader} implementation for fetching lower thirds
 * 
 */
public class LowerThirdLoader extends AweBaseLoader<AweResponse<LowerThirds>> {

	public LowerThirdLoader(Context context, 
			LowerThirdRequest lowerThirdRequest,
			LowerThirdEndpoint lowerThirdEndpoint,
			LowerThirdListApiAdapter lowerThirdListApiAdapter) {
		super(context);
		
		// The HTTP request is built once, here, from the lower third request as it stands when the
		// loader is created.
		BRHttpRequest httpRequest = lowerThirdEndpoint.getLowerThirdsHttpRequest(lowerThirdRequest);
		BasicApiLoaderDataHandler<LowerThirds> dataHandler = new BasicApiLoaderDataHandler<LowerThirds>(httpRequest, lowerThirdListApiAdapter);
		// Registering the handler is all the setup this loader does; it keeps no fields of its
		// own.
		setDataHandler(dataHandler);
	}

}
