/*
 * Creates loaders whose result is a PagedSet of Video, from a list request, endpoint and adapter,
 * and also records each loader it creates under its loader id. onCreate builds the
 * VideoListLoader, stores it in a SparseArray, then returns it. The class is abstract and must be
 * subclassed.
 */
package com.torlator.awe.api.loader.callbacks;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.torlator.awe.api.adapter.asset.VideoListApiAdapter;
import com.torlator.awe.api.endpoint.VideoListEndpoint;
import com.torlator.awe.api.loader.VideoListLoader;
import com.torlator.awe.data.entity.PagedSet;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.request.VideoListRequest;
import com.torlator.awe.loaderfw.AweLoaderCallbacks;

public abstract class VideoListLoaderCallbacks extends AweLoaderCallbacks<VideoListLoader, PagedSet<Video>> {

    /**
     * Keyed by the id passed to onCreate, holding a reference to each loader created.
     */
    private SparseArray<VideoListLoader> mLoaders = new SparseArray<VideoListLoader>();

    private Context mContext;
    private VideoListRequest mRequest;
    private VideoListEndpoint mEndpoint;
    private VideoListApiAdapter mApiAdapter;

    public VideoListLoaderCallbacks(Context context, VideoListRequest request,
            VideoListEndpoint endpoint, VideoListApiAdapter apiAdapter) {
        mContext = context;
        mRequest = request;
        mEndpoint = endpoint;
        mApiAdapter = apiAdapter;
    }

    @Override
    public VideoListLoader onCreate(int id, Bundle args) {
        final VideoListLoader videoListLoader = new VideoListLoader(mContext, mRequest, mEndpoint,
                mApiAdapter);
        // put replaces any earlier loader stored for the same id; for example, two onCreate calls
        // with id 3 leave only the second loader in the array.
        mLoaders.put(id, videoListLoader);

        return videoListLoader;
    }

}
