/*
 * Picks a binder by page position and hands it the loaded response, which the binder first casts
 * to its own type. Binders must be registered per position beforehand; for a position without one,
 * bind only logs a warning and the response is dropped.
 */
package com.torlator.aweref.ui.showdetails.page.binder;

import android.util.SparseArray;

import com.torlator.aweref.ui.showdetails.page.ListPage;
import com.torlator.aweref.ui.showdetails.page.adapter.ListPageAdapter;
import com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequest;
import com.torlator.log.Logger;

public class PositionBasedDataBindingManager implements ListPageDataBindingManager {

    private static final Logger LOGGER = new Logger( PositionBasedDataBindingManager.class );

    /**
     * Holds one binder per position; adding again at a position replaces the earlier binder.
     */
    private SparseArray<Binder<?>> mBinders = new SparseArray<>();

    public void addAdapterBinder( int position, Binder<?> binder ) {
        mBinders.put( position, binder );
    }

    @Override
    public void bind( int position, ListPage listPage, ListPageAdapter listAdapter,
                      PageRequest< ? > request, Object response ) {
        // The wildcard is widened to Object so the result of castResponse can be passed back into
        // the same binder's bind.
        Binder<Object> binder = (Binder<Object>) mBinders.get( position );
        if ( binder != null ) {
            binder.bind( position, listPage, listAdapter, request, binder.castResponse( response ) );
        }
        else {
            LOGGER.w( "[bind] No binder for position: ", position );
        }
    }

    public interface Binder<RS> {

        @SuppressWarnings("unchecked")
        public RS castResponse( Object response );

        public void bind( int position, ListPage listPage, ListPageAdapter listAdapter,
                          PageRequest<?> request, RS response );
    }
}
