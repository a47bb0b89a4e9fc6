/*
 * Creates loaders whose result is a list of Mvpd entries, using the request, endpoint and list
 * adapter given to the constructor. Each onCreate call returns a new MvpdLoader over those same
 * objects. The class is abstract, so a subclass is required.
 */
package com.torlator.awe.api.loader.callbacks;

import android.content.Context;
import android.os.Bundle;

import com.torlator.awe.api.adapter.MvpdListApiAdapter;
import com.torlator.awe.api.endpoint.MvpdEndpoint;
import com.torlator.awe.api.loader.MvpdLoader;
import com.torlator.awe.data.entity.mvpd.Mvpd;
import com.torlator.awe.data.request.MvpdRequest;
import com.torlator.awe.loaderfw.AweLoaderCallbacks;

import java.util.List;

public abstract class MvpdLoaderCallbacks extends AweLoaderCallbacks<MvpdLoader, List<Mvpd>> {

    private Context mContext;
    private MvpdRequest mMvpdRequest;
    private MvpdEndpoint mMvpdEndpoint;
    private MvpdListApiAdapter mMvpdListApiAdapter;

    public MvpdLoaderCallbacks(Context context, MvpdRequest mvpdRequest,
            MvpdEndpoint mvpdEndpoint, MvpdListApiAdapter mvpdListApiAdapter) {
        mContext = context;
        mMvpdRequest = mvpdRequest;
        mMvpdEndpoint = mvpdEndpoint;
        mMvpdListApiAdapter = mvpdListApiAdapter;
    }

    @Override
    public MvpdLoader onCreate(int id, Bundle args) {
        // MvpdLoader expects the endpoint ahead of the request, opposite to this constructor, so
        // the argument order here must follow its signature.
        return new MvpdLoader(mContext, mMvpdEndpoint, mMvpdRequest, mMvpdListApiAdapter);
    }

}
