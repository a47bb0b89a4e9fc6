/*
 * Fetches the list of MVPDs in one request: the constructor builds the HTTP request from the
 * endpoint and MVPD request and pairs it with the MVPD adapter in a basic data handler that yields
 * a List of Mvpd.
 */
package com.torlator.awe.api.loader;

import android.content.Context;

import com.torlator.awe.api.adapter.MvpdListApiAdapter;
import com.torlator.awe.api.endpoint.MvpdEndpoint;
import com.torlator.awe.api.loader.handler.BasicApiLoaderDataHandler;
import com.torlator.awe.data.entity.mvpd.Mvpd;
import com.torlator.awe.data.request.MvpdRequest;
import com.torlator.awe.loaderfw.AweBaseLoader;
import com.torlator.awe.loaderfw.AweResponse;

import java.util.List;

public class MvpdLoader extends AweBaseLoader<AweResponse<List<Mvpd>>> {

	static final String TAG = MvpdLoader.class.getSimpleName();

	public MvpdLoader(Context context, 
			MvpdEndpoint mvpdEndpoint,
			MvpdRequest mvpdRequest,
			MvpdListApiAdapter mvpdApiAdapter) {
		super(context);
		
		// The endpoint comes before the request in this constructor, as in FacetListLoader, so
		// callers must pass them in this order.
		BasicApiLoaderDataHandler<List<Mvpd>> dataHandler = new BasicApiLoaderDataHandler<List<Mvpd>>(
				mvpdEndpoint.getMvpdHttpRequest(mvpdRequest), mvpdApiAdapter);
		setDataHandler(dataHandler);
	}



}
