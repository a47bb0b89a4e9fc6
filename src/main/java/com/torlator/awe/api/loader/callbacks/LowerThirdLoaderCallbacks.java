/*
 * Builds loaders whose result is LowerThirds data, from a lower third request, endpoint and list
 * API adapter held since construction. onCreate ignores its id and args and returns a new
 * LowerThirdLoader each time. The class is abstract, so a subclass is needed before it can be
 * instantiated.
 */
package com.torlator.awe.api.loader.callbacks;

import android.content.Context;
import android.os.Bundle;

import com.torlator.awe.api.adapter.lowerthird.LowerThirdListApiAdapter;
import com.torlator.awe.api.endpoint.LowerThirdEndpoint;
import com.torlator.awe.api.loader.LowerThirdLoader;
import com.torlator.awe.data.entity.lowerthird.LowerThirds;
import com.torlator.awe.data.request.LowerThirdRequest;
import com.torlator.awe.loaderfw.AweLoaderCallbacks;

public abstract class LowerThirdLoaderCallbacks
        extends AweLoaderCallbacks<LowerThirdLoader, LowerThirds> {

    private Context mContext;
    /**
     * Final fields mean the request, endpoint and adapter cannot be replaced once the callbacks
     * exist.
     */
    private final LowerThirdRequest mRequest;
    private final LowerThirdEndpoint mEndpoint;
    private final LowerThirdListApiAdapter mApiAdapter;

    public LowerThirdLoaderCallbacks(Context context, LowerThirdRequest request,
            LowerThirdEndpoint endpoint, LowerThirdListApiAdapter apiAdapter) {
        mContext = context;
        mRequest = request;
        mEndpoint = endpoint;
        mApiAdapter = apiAdapter;
    }

    @Override
    public LowerThirdLoader onCreate(int id, Bundle args) {
        return new LowerThirdLoader(mContext, mRequest, mEndpoint, mApiAdapter);
    }

}
