/*
 * Builds loaders whose result is a single Video, from a detail request, endpoint and video API
 * adapter stored at construction. onCreate ignores id and args and returns a new VideoDetailLoader
 * on each call. The class is abstract and must be subclassed.
 */
package com.torlator.awe.api.loader.callbacks;

import android.content.Context;
import android.os.Bundle;

import com.torlator.awe.api.adapter.asset.VideoApiAdapter;
import com.torlator.awe.api.endpoint.VideoDetailEndpoint;
import com.torlator.awe.api.loader.VideoDetailLoader;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.request.VideoDetailRequest;
import com.torlator.awe.loaderfw.AweLoaderCallbacks;

public abstract class VideoLoaderCallbacks extends AweLoaderCallbacks<VideoDetailLoader, Video> {

    private Context mContext;
    /**
     * The request and endpoint are protected and non-final, so a subclass may read or replace them
     * before later onCreate calls.
     */
    protected VideoDetailRequest mRequest;
    protected VideoDetailEndpoint mEndpoint;
    private VideoApiAdapter mApiAdapter;

    public VideoLoaderCallbacks(Context context, VideoDetailRequest request,
            VideoDetailEndpoint endpoint, VideoApiAdapter apiAdapter) {
        mContext = context;
        mRequest = request;
        mEndpoint = endpoint;
        mApiAdapter = apiAdapter;
    }

    @Override
    public VideoDetailLoader onCreate(int id, Bundle args) {
        return new VideoDetailLoader(mContext, mRequest, mEndpoint, mApiAdapter);
    }

}
