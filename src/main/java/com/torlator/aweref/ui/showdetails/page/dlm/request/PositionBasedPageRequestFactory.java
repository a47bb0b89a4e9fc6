/*
 * Builds page requests by delegating to the builder registered for the page position; a position
 * without a builder yields an absent request. Builders must be added with addRequestBuilder before
 * newRequest is called for their position.
 */
package com.torlator.aweref.ui.showdetails.page.dlm.request;

import android.util.SparseArray;

import com.torlator.awe.data.entity.asset.BaseFullAsset;
import com.google.common.base.Optional;

public class PositionBasedPageRequestFactory implements PageRequestFactory {

    /**
     * Adding a builder again at the same position replaces the earlier one.
     */
    private SparseArray<RequestBuilder> mBuilders = new SparseArray<>();

    @Override
    public <A, P extends Params> Optional<PageRequest<A>> newRequest( int position,
            Optional<BaseFullAsset> asset, Optional<P> params ) {
        Optional<RequestBuilder> rb = Optional.fromNullable( mBuilders.get( position ) );
        return rb.isPresent() ? rb.get().build( asset, params ) : Optional.<PageRequest<A>>absent();
    }

    public void addRequestBuilder( int position, RequestBuilder builder ) {
        mBuilders.put( position, builder );
    }

    public interface RequestBuilder<RQ, P extends Params> {
        public Optional<PageRequest<RQ>> build( Optional<BaseFullAsset> asset,
                Optional<P> params );
    }
}
