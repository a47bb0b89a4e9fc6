package com.torlator.awe.loaderfw;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

/**
 * LoaderManager callbacks for an {@link AweBaseLoader}: onLoading when a load starts, onComplete
 * with the loader's success when it delivers, onReset when it is reset.
 *
 * @param <L> type of the loader
 * @param <T> type of the data in the loader's AweResponse
 */
public abstract class AweLoaderCallbacks<L extends AweBaseLoader<AweResponse<T>>, T>
        implements LoaderManager.LoaderCallbacks<AweResponse<T>> {

    private final AweBaseLoader.LoadingListener mLoadingListener = new AweBaseLoader.LoadingListener() {
        @Override
        @SuppressWarnings("unchecked")
        public void onLoadingStarted(AweBaseLoader<?> loader) {
            onLoading((L) loader);
        }
    };

    /**
     * Creates the loader for the given id.
     */
    public abstract L onCreate(int id, Bundle args);

    public abstract void onLoading(L sender);

    public abstract void onComplete(L sender, boolean success, AweResponse<T> response);

    public abstract void onReset(L loader);

    @Override
    public final Loader<AweResponse<T>> onCreateLoader(int id, Bundle args) {
        L loader = onCreate(id, args);
        if (loader != null) {
            loader.setLoadingListener(mLoadingListener);
        }
        return loader;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onLoadFinished(Loader<AweResponse<T>> loader, AweResponse<T> data) {
        L aweLoader = (L) loader;
        // a loader kept across a configuration change reports to the callbacks that use it now
        aweLoader.setLoadingListener(mLoadingListener);
        onComplete(aweLoader, aweLoader.isSuccess(), data);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onLoaderReset(Loader<AweResponse<T>> loader) {
        onReset((L) loader);
    }
}
