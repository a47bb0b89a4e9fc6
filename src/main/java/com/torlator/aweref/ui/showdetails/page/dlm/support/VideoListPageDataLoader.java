/*
 * Loads paged video lists through the support LoaderManager and accepts requests whose raw request
 * is a VideoListRequest. load stores the request and listener under the request id and starts a
 * loader with that id. The loader callbacks look both up again by id to create a VideoListLoader
 * and to forward loading, success or error, and completion to the listener. loadMoreData asks the
 * kept loader for its next page. cancel abandons that loader, drops what is stored for the id and
 * marks the id so the next load restarts rather than reuses the loader.
 */
package com.torlator.aweref.ui.showdetails.page.dlm.support;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.torlator.awe.api.adapter.asset.VideoListApiAdapter;
import com.torlator.awe.api.endpoint.VideoListEndpoint;
import com.torlator.awe.api.loader.VideoListLoader;
import com.torlator.awe.api.mapper.PagingHelper;
import com.torlator.awe.data.entity.PagedSet;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.request.VideoListRequest;
import com.torlator.awe.loaderfw.AweLoaderCallbacks;
import com.torlator.awe.loaderfw.AweResponse;
import com.torlator.aweref.ui.showdetails.page.dlm.DataLoadingManagerListener;
import com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequest;
import com.torlator.log.Logger;
import com.google.common.base.Preconditions;

public class VideoListPageDataLoader implements SupportDataLoader {

    private static final Logger LOGGER = new Logger( VideoListPageDataLoader.class );

    private Context mContext;
    private VideoListEndpoint mEndpoint;
    private VideoListApiAdapter mApiAdapter;
    private PagingHelper mPagingHelper;

    /**
     * Loaders created in onCreate, keyed by request id; loadMoreData and cancel need them, and an
     * id has none until the LoaderManager asks for creation.
     */
    private SparseArray<VideoListLoader> mLoaders = new SparseArray<>();

    /**
     * Listener for each request id; a new load with the same id replaces it and cancel removes it,
     * after which callbacks for that id only log a warning.
     */
    private SparseArray<DataLoadingManagerListener> mListeners = new SparseArray<>();

    /**
     * onCreate reads the raw request from here, so load must store it before it starts the loader.
     */
    private SparseArray<PageRequest<VideoListRequest>> mRequests = new SparseArray<>();

    /**
     * Request ids whose loader was abandoned by cancel; the next load for such an id restarts it.
     */
    private SparseBooleanArray mCancelledIds = new SparseBooleanArray();

    private AweLoaderCallbacks mAweLoaderCallbacks = new AweLoaderCallbacks<VideoListLoader,
            PagedSet<Video>>() {

        @Override
        public VideoListLoader onCreate( int id, Bundle bundle ) {
            int requestId = getRequestId( id );
            PageRequest<VideoListRequest> pageRequest = mRequests.get( requestId );
            VideoListLoader loader = new VideoListLoader( mContext, pageRequest.getRawRequest(),
                    mEndpoint, mApiAdapter );
            // Kept so that loadMoreData can page and cancel can abandon this same instance.
            mLoaders.put( requestId, loader );
            return loader;
        }

        @Override
        public void onLoading( VideoListLoader videoListLoader ) {
            int requestId = getRequestId( videoListLoader.getId() );
            LOGGER.v( "[onLoading] requestId=", requestId );
            DataLoadingManagerListener listener = mListeners.get( requestId );
            if ( listener == null ) {
                LOGGER.w( "[onLoading] Listener for requestId=", requestId, " is null!" );
            }
            else {
                PageRequest<VideoListRequest> pageRequest = mRequests.get( requestId );
                listener.onLoading( pageRequest );
            }
        }

        @Override
        public void onComplete( VideoListLoader videoListLoader, boolean success,
                                AweResponse<PagedSet<Video>> response) {
            int requestId = getRequestId( videoListLoader.getId() );
            LOGGER.v( "[onComplete] requestId=", requestId, ", success=", success );
            DataLoadingManagerListener listener = mListeners.get( requestId );
            if ( listener == null ) {
                LOGGER.w( "[onComplete] Listener for requestId=", requestId, " is null!" );
            }
            else {
                PageRequest<VideoListRequest> pageRequest = mRequests.get( requestId );
                // Both outcomes pass the same response object, and onComplete follows either one.
                if ( success ) {
                    listener.onSuccess( pageRequest, response );
                }
                else {
                    listener.onError( pageRequest, response );
                }
                listener.onComplete( pageRequest );
            }
        }

        @Override
        public void onReset( VideoListLoader videoListLoader ) {
            // TODO - clean up data
        }
    };

    public VideoListPageDataLoader( Context context, VideoListEndpoint endpoint,
                                    VideoListApiAdapter apiAdapter, PagingHelper pagingHelper ) {
        this.mContext = context;
        this.mEndpoint = endpoint;
        this.mApiAdapter = apiAdapter;
        this.mPagingHelper = pagingHelper;
    }

    @Override
    public boolean canHandle( PageRequest request ) {
        // Decides by the raw request's runtime class, so subclasses of VideoListRequest are
        // accepted too; a null raw request makes getClass throw.
        return VideoListRequest.class.isAssignableFrom( request.getRawRequest().getClass() );
    }

    @Override
    public void load( LoaderManager loaderManager, PageRequest request,
                      DataLoadingManagerListener listener ) {
        Preconditions.checkNotNull( mContext );
        Preconditions.checkNotNull( mEndpoint );
        Preconditions.checkNotNull( mApiAdapter );
        Preconditions.checkNotNull( listener );

        // Stored before the loader starts because onCreate and the other callbacks read both by
        // id.
        mRequests.put( request.getId(), request );
        mListeners.put( request.getId(), listener );
        // initLoader hands back an existing loader for the id, so after cancel the loader is
        // restarted to get a fresh one; the mark is cleared so later loads reuse the loader
        // normally.
        if ( mCancelledIds.get( request.getId() ) ) {
            mCancelledIds.delete( request.getId() );
            loaderManager.restartLoader( request.getId(), null, mAweLoaderCallbacks );
        }
        else {
            loaderManager.initLoader( request.getId(), null, mAweLoaderCallbacks );
        }
    }

    @Override
    public boolean hasMoreData( PageRequest lastRequest, int total ) {
        // The manager calls this only after canHandle accepted the request, so the raw request is
        // a VideoListRequest.
        VideoListRequest videoListRequest = (VideoListRequest) lastRequest.getRawRequest();
        return mPagingHelper.hasMore( videoListRequest.getPaging(), total );
    }

    @Override
    public void loadMoreData( LoaderManager loaderManager, PageRequest lastRequest, int total ) {
        VideoListLoader loader = mLoaders.get( lastRequest.getId() );
        // Does nothing when no loader was created for the id or it was cancelled; the total is not
        // used.
        if ( loader != null ) {
            loader.loadNextPage();
        }
    }

    @Override
    public void cancel( PageRequest request ) {
        VideoListLoader loader = mLoaders.get( request.getId() );
        if ( loader != null ) {
            // An abandoned loader stays registered with the LoaderManager under this id, so the id
            // is marked and load restarts it next time.
            loader.abandon();
            mCancelledIds.put( request.getId(), true );
        }

        // Clean-up
        mLoaders.remove( request.getId() );
        // Removed even when no loader existed, so callbacks still arriving for the id find no
        // listener and only log a warning.
        mListeners.remove( request.getId() );
        mRequests.remove( request.getId() );
    }

    /**
     * Maps a loader id to the id of the request it serves; they are the same by default.
     */
    protected int getRequestId( int dataLoaderId ) {
        return dataLoaderId;
    }
}
