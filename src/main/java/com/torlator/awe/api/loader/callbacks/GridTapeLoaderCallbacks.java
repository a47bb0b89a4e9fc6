/*
 * Supplies loaders for a GridTape result: the constructor keeps a tape request, tape endpoint and
 * grid tape adapter, and onCreate wraps them with the context in a new GridTapeLoader. The class
 * is abstract and must be subclassed.
 */
package com.torlator.awe.api.loader.callbacks;

import android.content.Context;
import android.os.Bundle;

import com.torlator.awe.api.adapter.GridTapeApiAdapter;
import com.torlator.awe.api.endpoint.TapeEndpoint;
import com.torlator.awe.api.loader.GridTapeLoader;
import com.torlator.awe.data.entity.GridTape;
import com.torlator.awe.data.request.TapeRequest;
import com.torlator.awe.loaderfw.AweLoaderCallbacks;

public abstract class GridTapeLoaderCallbacks extends AweLoaderCallbacks<GridTapeLoader, GridTape> {

    private Context mContext;
    private final TapeRequest mRequest;
    private final TapeEndpoint mEndpoint;
    private final GridTapeApiAdapter mApiAdapter;

    public GridTapeLoaderCallbacks(Context context, TapeRequest request,
            TapeEndpoint endpoint, GridTapeApiAdapter apiAdapter) {
        mContext = context;
        mRequest = request;
        mEndpoint = endpoint;
        mApiAdapter = apiAdapter;
    }


    @Override
    public GridTapeLoader onCreate(int id, Bundle args) {
        // A fresh loader is built on each call, while the request, endpoint and adapter instances
        // are reused across calls.
        return new GridTapeLoader(mContext, mRequest, mEndpoint, mApiAdapter);
    }

}
