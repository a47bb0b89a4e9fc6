/*
 * Fetches a schedule: at construction the endpoint turns the schedule request into an HTTP
 * request, and a basic data handler pairs it with the schedule adapter, whose result maps each
 * Date to the list of ScheduleItems for it.
 */
package com.torlator.awe.api.loader;

import android.content.Context;

import com.torlator.awe.api.adapter.ScheduleApiAdapter;
import com.torlator.awe.api.endpoint.ScheduleEndpoint;
import com.torlator.awe.api.loader.handler.BasicApiLoaderDataHandler;
import com.torlator.awe.data.entity.ScheduleItem;
import com.torlator.awe.data.request.ScheduleRequest;
import com.torlator.awe.loaderfw.AweBaseLoader;
import com.torlator.awe.loaderfw.AweResponse;
import com.torlator.http.BRHttpRequest;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class ScheduleLoader extends AweBaseLoader<AweResponse<Map<Date, List<ScheduleItem>>>> {

	public ScheduleLoader(Context context, 
			ScheduleRequest scheduleRequest,
			ScheduleEndpoint scheduleEndpoint,
			ScheduleApiAdapter scheduleApiAdapter) {
		super(context);
		
		BRHttpRequest httpRequest = scheduleEndpoint.getScheduleHttpRequest(scheduleRequest);
		// The handler's type parameter must match the loader's result type exactly, Map of Date to
		// List of ScheduleItem, for the handler to be accepted by setDataHandler.
		BasicApiLoaderDataHandler<Map<Date, List<ScheduleItem>>> dataHandler = 
				new BasicApiLoaderDataHandler<Map<Date,List<ScheduleItem>>>(httpRequest, scheduleApiAdapter);
		setDataHandler(dataHandler);
	}
}
