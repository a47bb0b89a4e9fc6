/*
 * Creates loaders whose result is a single BaseContainer, from a request, endpoint and API adapter
 * given once to the constructor. The class is abstract, so it must be subclassed before use. Each
 * onCreate call makes a fresh ContainerDetailLoader over the same held objects.
 */
package com.torlator.awe.api.loader.callbacks;

import android.content.Context;
import android.os.Bundle;

import com.torlator.awe.api.adapter.asset.ContainerApiAdapter;
import com.torlator.awe.api.endpoint.ContainerDetailEndpoint;
import com.torlator.awe.api.loader.ContainerDetailLoader;
import com.torlator.awe.data.entity.asset.BaseContainer;
import com.torlator.awe.data.request.ContainerDetailRequest;
import com.torlator.awe.loaderfw.AweLoaderCallbacks;

public abstract class ContainerDetailLoaderCallbacks extends
        AweLoaderCallbacks<ContainerDetailLoader, BaseContainer> {

    private Context mContext;
    private final ContainerDetailRequest mRequest;
    private final ContainerDetailEndpoint mEndpoint;
    private final ContainerApiAdapter mContainerApiAdapter;

    public ContainerDetailLoaderCallbacks(Context context, ContainerDetailRequest request,
            ContainerDetailEndpoint endpoint, ContainerApiAdapter containerApiAdapter) {
        mContext = context;
        mRequest = request;
        mEndpoint = endpoint;
        mContainerApiAdapter = containerApiAdapter;
    }

    @Override
    public ContainerDetailLoader onCreate(int id, Bundle args) {
        // Neither id nor args is read, so every loader made by this instance gets the same
        // request, endpoint and adapter.
        return new ContainerDetailLoader(mContext, mRequest, mEndpoint, mContainerApiAdapter);
    }

}
