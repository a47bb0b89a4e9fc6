/*
 * Wraps a PaginableAdapter and forwards counts, items, view types, views, authentication and click
 * listeners to it, adding a trigger that asks for the next page. setPagedSet replaces the inner
 * adapter's data with the set's items and keeps the set, so hasMorePages can compare loaded items
 * with the set's total. When getView draws the last position while more pages remain, it fires
 * Callbacks.onRequestMoreData once. The mMoreRequested flag blocks repeats until
 * notifyDataSetChanged clears it, so notifyDataSetChanged must be called after new data arrives or
 * no further request is made.
 */
package com.torlator.aweref.ui.showdetails.page.adapter.paginated;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torlator.awe.data.entity.PagedSet;
import com.torlator.aweref.ui.showdetails.page.adapter.ListPageAdapter;
import com.torlator.aweref.ui.showdetails.page.adapter.OnItemClickListener;
import com.torlator.log.Logger;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.util.List;

/**
 * <p>
 * The {@link BaseAdapter} decorator that aides in pagination. It internally keeps track of the
 * pagination data and sets flags used when exposing the number of views available for displaying.
 * </p>
 */
public class PaginatedAdapter<A> extends BaseAdapter
        implements ListPageAdapter {

    private static final Logger LOGGER = new Logger( PaginatedAdapter.class.getSimpleName() );

    /**
     * The wrapped adapter holds the displayed items and does all view work, so every count and
     * position used here comes from it.
     */
    private PaginableAdapter<A> mInternalAdapter;

    /**
     * Last set passed to setPagedSet. It is absent before the first call and after clear; then the
     * total is 0 and no more pages are reported.
     */
    private Optional<PagedSet<A>> mPagedSet = Optional.absent();

    private Callbacks mCallbacks;
    /**
     * Set once a more-data request has been sent for the current data, so redrawing the same last
     * row sends no duplicate; only notifyDataSetChanged resets it.
     */
    private boolean mMoreRequested;

    public PaginatedAdapter( PaginableAdapter<A> internalAdapter ) {
        Preconditions.checkNotNull( internalAdapter );
        mInternalAdapter = internalAdapter;
    }

    @Override
    public int getViewTypeCount() {
        return mInternalAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType( int position ) {
        return mInternalAdapter.getItemViewType( position );
    }

    @Override
    public int getCount() {
        return mInternalAdapter.getCount();
    }

    @Override
    public Object getItem( int position ) {
        return mInternalAdapter.getItem( position );
    }

    @Override
    public long getItemId( int position ) {
        return mInternalAdapter.getItemId( position );
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        LOGGER.vFormat( "[getView] {%s} position=%d", hashCode(), position );

        boolean isLastItem = isLastItem( position );
        boolean hasMorePages = hasMorePages();
        LOGGER.vFormat( "[getView] {%s} isLastItem=%s", hashCode(), isLastItem );
        LOGGER.vFormat( "[getView] {%s} hasMorePages=%s", hashCode(), hasMorePages );
        LOGGER.vFormat( "[getView] {%s} !mMoreRequested=%s", hashCode(), !mMoreRequested );
        // Example: 10 items loaded of 25 total; drawing position 9 fires the request once. With no
        // callback registered the flag stays false, so a callback set later can still be asked.
        if ( isLastItem && hasMorePages && !mMoreRequested ) {
            if ( mCallbacks != null ) {
                mCallbacks.onRequestMoreData( this, position );
                mMoreRequested = true;
            }
        }

        return mInternalAdapter.getView( position, convertView, parent );
    }

    public void setPagedSet( PagedSet<A> pagedSet ) {
        LOGGER.vFormat( "[setPagedSet] {%s}", hashCode() );
        mPagedSet = Optional.fromNullable( pagedSet );

        // The inner data is cleared first, so the shown items are replaced by the new set's items
        // rather than appended to.
        mInternalAdapter.clear();
        if ( mPagedSet.isPresent() ) {
            LOGGER.vFormat( "[setPagedSet] {%s} Number of items total: %d", hashCode(),
                    pagedSet.getItems().size() );
            mInternalAdapter.addAllData( pagedSet.getItems() );
        }
        else {
            LOGGER.vFormat( "[setPagedSet] {%s} PagedSet nulled!", hashCode() );
        }
    }

    public void clear() {
        setPagedSet( null );
    }

    public void setCallbacks( Callbacks callbacks ) {
        mCallbacks = callbacks;
    }

    @Override
    public void setAuthenticated( boolean authenticated ) {
        mInternalAdapter.setAuthenticated( authenticated );
    }

    @Override
    public void setOnItemClickListener( OnItemClickListener onItemClickListener ) {
        mInternalAdapter.setOnItemClickListener( onItemClickListener );
    }

    protected boolean isLastItem( int position ) {
        // Positions past the end also count as last; with a count of 0 every position counts,
        // since 0 >= -1.
        boolean isLastItem = position >= getCount() -1;
        LOGGER.v( "[isLastItem] count=", getCount() );
        LOGGER.v( "[isLastItem] isLastItem=", isLastItem );
        return isLastItem;
    }

    @Override
    public int getTotalCount() {
        return mPagedSet.isPresent() ? mPagedSet.get().getTotalCount() : 0;
    }

    @Override
    public int getItemsPerGroup() {
        return mInternalAdapter.getItemsPerGroup();
    }

    public boolean hasMorePages() {
        boolean hasMorePages = false;
        boolean pagedSetIsPresent = mPagedSet.isPresent();
        LOGGER.v( "[hasMorePages] pagedSetIsPresent=", pagedSetIsPresent );
        if ( pagedSetIsPresent ) {
            LOGGER.v( "[hasMorePages] total=", getTotalCount() );
            // The paged set holds every item loaded so far. Example: 10 items retrieved; with a
            // total of 25, more pages remain.
            int totalRetrieved = mPagedSet.get().getItems().size();
            hasMorePages = totalRetrieved < getTotalCount();
            LOGGER.v( "[hasMorePages] hasMorePages=", hasMorePages );
        }
        else {
            LOGGER.v( "[hasMorePages] hasMorePages=", hasMorePages );
        }

        return hasMorePages;
    }

    @Override
    public void notifyDataSetChanged() {
        // Reset before notifying, so the redraw that follows can request the next page again if
        // the last row is still drawn.
        mMoreRequested = false;
        mInternalAdapter.notifyDataSetChanged();
        super.notifyDataSetChanged();
    }

    /**
     * Callbacks on {@link PaginatedAdapter}.
     */
    public interface Callbacks {

        /**
         * Receives this wrapper and the position of the last row drawn.
         */
        void onRequestMoreData( PaginatedAdapter adapter, int position );
    }

    /**
     * Contract for the wrapped adapter; clear and addAllData are how setPagedSet swaps in a new
     * item list.
     */
    public interface PaginableAdapter<A> extends ListPageAdapter {

        void clear();

        void addAllData( List<A> items );
    }
}
