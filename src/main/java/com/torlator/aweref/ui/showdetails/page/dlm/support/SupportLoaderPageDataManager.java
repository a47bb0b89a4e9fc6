/*
 * Sends each page request to the first registered SupportDataLoader whose canHandle accepts it,
 * passing the activity's support LoaderManager along. init must receive a FragmentActivity before
 * loadData, which checks that the manager is set; any other activity type makes init throw
 * IllegalArgumentException. Loaders are asked in the order they were added, so an earlier loader
 * wins when two accept the same request. A request that no loader accepts is only logged: nothing
 * loads, hasMoreData answers false, and loadMoreData and cancel do nothing.
 */
package com.torlator.aweref.ui.showdetails.page.dlm.support;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;

import com.torlator.aweref.ui.showdetails.page.dlm.DataLoadingManager;
import com.torlator.aweref.ui.showdetails.page.dlm.DataLoadingManagerListener;
import com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequest;
import com.torlator.log.Logger;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class SupportLoaderPageDataManager implements DataLoadingManager {

    private static final Logger LOGGER = new Logger( SupportLoaderPageDataManager.class );

    /**
     * Set only by init and null until then.
     */
    private LoaderManager mLoaderManager;
    private List<SupportDataLoader> mLoaders;

    public SupportLoaderPageDataManager() {
        this.mLoaders = new ArrayList<>();
    }

    @Override
    public void init( Activity activity ) {
        // The support LoaderManager comes only from a FragmentActivity, so any other activity is
        // refused at once.
        if ( activity instanceof FragmentActivity ) {
            mLoaderManager = ( (FragmentActivity) activity )
                    .getSupportLoaderManager();
        }
        else {
            throw new IllegalArgumentException( "This data manager depends on "
                    + FragmentActivity.class.getCanonicalName() );
        }
    }

    public void addLoader( SupportDataLoader dataLoader ) {
        mLoaders.add( dataLoader );
    }

    @Override
    public <RQ> void loadData( PageRequest<RQ> request,
            DataLoadingManagerListener<PageRequest<RQ>, ?, ?> listener ) {
        // Fails at once with a message naming init when init was skipped.
        Preconditions.checkNotNull( mLoaderManager, "LoaderManager null. Was #init() called?" );

        for ( SupportDataLoader dataLoader : mLoaders ) {
            if ( dataLoader.canHandle( request ) ) {
                dataLoader.load( mLoaderManager, request, listener );
                return;
            }
        }

        // TODO - handle no loader
        LOGGER.w( "[loadData] No loader was available for request=", request );
    }

    @Override
    public boolean hasMoreData( PageRequest lastRequest, int total ) {
        for ( SupportDataLoader dataLoader : mLoaders ) {
            if ( dataLoader.canHandle( lastRequest ) ) {
                // The loader decides from the request and the caller's total whether another page
                // exists.
                return dataLoader.hasMoreData( lastRequest, total );
            }
        }

        // TODO - handle no loader
        LOGGER.w( "[hasMoreData] No loader was available for request=", lastRequest );

        return false;
    }

    @Override
    public void loadMoreData( PageRequest lastRequest, int total ) {
        for ( SupportDataLoader dataLoader : mLoaders ) {
            if ( dataLoader.canHandle( lastRequest ) ) {
                dataLoader.loadMoreData( mLoaderManager, lastRequest, total );
                return;
            }
        }

        // TODO - handle no loader
        LOGGER.w( "[loadMoreData] No loader was available for request=", lastRequest );
    }

    @Override
    public void cancel( PageRequest request ) {
        for ( SupportDataLoader dataLoader : mLoaders ) {
            if ( dataLoader.canHandle( request ) ) {
                // Only the first accepting loader is told to cancel.
                dataLoader.cancel( request );
                return;
            }
        }

        // TODO - handle no loader
        LOGGER.w( "[cancel] No loader was available for request=", request );
    }
}
