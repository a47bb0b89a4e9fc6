/*
 * Builds the schedule request for a time window. The URL joins root, version, brand and endpoint
 * path, with no device segment. Start and end times are sent as the startTime and endTime query
 * parameters.
 */
package com.torlator.awe.api.v5.mapper;

import com.torlator.awe.api.endpoint.Endpoint;
import com.torlator.awe.api.mapper.BaseMapper;
import com.torlator.awe.api.mapper.ScheduleMapper;
import com.torlator.awe.data.request.ScheduleRequest;
import com.torlator.http.BRHttpRequest;
import com.google.common.base.Joiner;

public class ScheduleMapperV5 extends BaseMapper implements ScheduleMapper {

    public static final String PARAM_START_TIME = "startTime";
    public static final String PARAM_END_TIME = "endTime";

    public ScheduleMapperV5(String version, String brand, String device) {
        super(version, brand, device);
    }

    @Override
    public BRHttpRequest mapScheduleRequest(Endpoint endpoint, ScheduleRequest request) {
        BRHttpRequest httpRequest;

        // A null request or endpoint gives a null result rather than an exception, so callers must
        // check it.
        if (request != null && endpoint != null) {
            httpRequest = new BRHttpRequest();

            String url = Joiner.on("/").join(endpoint.getRoot(),
                    getVersion(),
                    getBrand(),
                    endpoint.getPath());

            httpRequest.setUrl(url);

            // A time of zero or less counts as unset and is omitted, which leaves the window open
            // at that end; example: start 1000 with end 0 sends only startTime=1000.
            if (request.getStartTime() > 0) {
                httpRequest.putQueryParameter(PARAM_START_TIME, Long.toString(request.getStartTime()));
            }

            if (request.getEndTime() > 0) {
                httpRequest.putQueryParameter(PARAM_END_TIME, Long.toString(request.getEndTime()));
            }

            // The cache lifetime comes from the endpoint.
            httpRequest.setCacheLifetime(endpoint.getCacheLifetime());

        } else {
            httpRequest = null;
        }

        return httpRequest;
    }
}
