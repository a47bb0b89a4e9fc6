/*
 * Supplies loaders whose result is a PagedSet of BaseContainer. The request, endpoint and list
 * adapter passed to the constructor are kept and handed, with the context, to a new
 * ContainerListLoader on each onCreate. Being abstract, the class must be subclassed before use.
 */
package com.torlator.awe.api.loader.callbacks;

import android.content.Context;
import android.os.Bundle;

import com.torlator.awe.api.adapter.asset.ContainerListApiAdapter;
import com.torlator.awe.api.endpoint.ContainerListEndpoint;
import com.torlator.awe.api.loader.ContainerListLoader;
import com.torlator.awe.data.entity.PagedSet;
import com.torlator.awe.data.entity.asset.BaseContainer;
import com.torlator.awe.data.request.ContainerListRequest;
import com.torlator.awe.loaderfw.AweLoaderCallbacks;

public abstract class ContainerListLoaderCallbacks extends AweLoaderCallbacks<ContainerListLoader, PagedSet<BaseContainer>> {

    private Context mContext;
    /**
     * Final, so the request reference cannot be swapped after construction and backs every loader
     * this instance creates.
     */
    private final ContainerListRequest mContainersRequest;
    private final ContainerListEndpoint mContainersEndpoint;
    private final ContainerListApiAdapter mContainerListApiAdapter;

    public ContainerListLoaderCallbacks(Context context, ContainerListRequest containersRequest,
            ContainerListEndpoint containersEndpoint, ContainerListApiAdapter containerListApiAdapter) {
        mContext = context;
        mContainersRequest = containersRequest;
        mContainersEndpoint = containersEndpoint;
        mContainerListApiAdapter = containerListApiAdapter;
    }

    @Override
    public ContainerListLoader onCreate(int id, Bundle args) {
        // id and args are ignored; the loader is configured only by the context and the three
        // fields set at construction.
        return new ContainerListLoader(mContext, mContainersRequest, mContainersEndpoint, mContainerListApiAdapter);
    }


}
