/*
 * Receives a request's progress: when it starts loading, its response or error, and when it
 * completes.
 */
package com.torlator.aweref.ui.showdetails.page.dlm;

public interface DataLoadingManagerListener<RQ, RS, E> {

    void onLoading( RQ request );

    void onSuccess( RQ request, RS response );

    void onError( RQ request, E error );

    void onComplete( RQ request );
}
