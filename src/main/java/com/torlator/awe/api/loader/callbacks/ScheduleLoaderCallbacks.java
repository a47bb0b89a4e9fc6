/*
 * Supplies loaders whose result maps each Date to a list of ScheduleItem, built from a schedule
 * request, endpoint and API adapter kept since construction. Every onCreate returns a new
 * ScheduleLoader over those fields, and the abstract class must be subclassed.
 */
package com.torlator.awe.api.loader.callbacks;

import android.content.Context;
import android.os.Bundle;

import com.torlator.awe.api.adapter.ScheduleApiAdapter;
import com.torlator.awe.api.endpoint.ScheduleEndpoint;
import com.torlator.awe.api.loader.ScheduleLoader;
import com.torlator.awe.data.entity.ScheduleItem;
import com.torlator.awe.data.request.ScheduleRequest;
import com.torlator.awe.loaderfw.AweLoaderCallbacks;

import java.util.Date;
import java.util.List;
import java.util.Map;

public abstract class ScheduleLoaderCallbacks
        extends AweLoaderCallbacks<ScheduleLoader, Map<Date, List<ScheduleItem>>> {

    private Context mContext;
    /**
     * Protected, so subclasses can read the request the loaders are built with; the reference
     * itself is final.
     */
    protected final ScheduleRequest mRequest;
    private final ScheduleEndpoint mEndpoint;
    private final ScheduleApiAdapter mApiAdapter;

    public ScheduleLoaderCallbacks(Context context, ScheduleRequest request,
            ScheduleEndpoint endpoint, ScheduleApiAdapter apiAdapter) {
        mContext = context;
        mRequest = request;
        mEndpoint = endpoint;
        mApiAdapter = apiAdapter;
    }

    @Override
    public ScheduleLoader onCreate(int id, Bundle args) {
        // id and args are not read.
        return new ScheduleLoader(mContext, mRequest, mEndpoint, mApiAdapter);
    }

}
