/*
 * Drives one LoaderDataI through a load on the main thread. onForceLoad asks the data, on a
 * background task, whether its own cached result is usable; if not, it hands the data's request to
 * HttpClientService with this loader as listener. The response comes back through
 * onHttpClientResult and is processed on a second background task. Every path ends in finishLoad,
 * which marks the data complete and delivers it if the loader is started. mLoading is set only by
 * onForceLoad and cleared by finishLoad or onReset, and late callbacks are dropped once it is
 * false or the loader is reset.
 */
package com.torlator.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.Loader;

import com.torlator.log.Logger;

/**
 * Loader that fills a {@link LoaderDataI}: it uses the data's own cached result when the data
 * says it is usable, otherwise it performs the data's request through {@link HttpClientService}
 * and lets the data process the response off the main thread. The data is delivered once the
 * load is complete; isSuccess tells whether it produced a result.
 */
public class BaseLoader extends Loader<LoaderDataI> implements HttpClientService.HttpClientListener {

    private static final Logger LOGGER = new Logger(BaseLoader.class);

    private final LoaderDataI mLoaderData;
    /**
     * Main-thread handler passed to HttpClientService with each request, alongside this loader as
     * listener.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * True while a load is in flight; it keeps onStartLoading from starting a second load and lets
     * onHttpClientResult ignore callbacks that arrive after a reset.
     */
    private boolean mLoading;

    public BaseLoader(Context context, LoaderDataI loaderData) {
        super(context);
        mLoaderData = loaderData;
    }

    public LoaderDataI getLoaderData() {
        return mLoaderData;
    }

    @Override
    protected void onStartLoading() {
        if (mLoaderData.isComplete()) {
            deliverResult(mLoaderData);
        }
        // A completed result is delivered first, so when the content has also changed the caller
        // sees the old data and then, after the reload, the new one.
        if ((takeContentChanged() || !mLoaderData.isComplete()) && !mLoading) {
            forceLoad();
        }
    }

    @Override
    protected void onForceLoad() {
        mLoading = true;
        mLoaderData.setComplete(false, false);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                Context context = getContext();
                return mLoaderData.isCacheOk(context) && mLoaderData.loadCachedResultData(context);
            }

            @Override
            protected void onPostExecute(Boolean loadedFromCache) {
                if (isReset()) {
                    return;
                }
                if (loadedFromCache) {
                    LOGGER.v("[onForceLoad] using cached result data");
                    finishLoad(true);
                } else {
                    performRequest();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void performRequest() {
        HttpClientService.RequestResult result = HttpClientService.performHttpRequest(
                getContext(), mMainHandler, this, mLoaderData.getHttpRequest());
        LOGGER.v("[performRequest] ", mLoaderData.getHttpRequest(), " -> ", result);
        // Only INVALID_REQUEST ends the load here; any other result leaves it open until
        // onHttpClientResult calls finishLoad.
        if (result == HttpClientService.RequestResult.INVALID_REQUEST) {
            finishLoad(false);
        }
    }

    @Override
    public void onHttpClientProgress(int requestId, BRHttpProgress progress) {
    }

    @Override
    public void onHttpClientResult(int requestId, boolean success, BRHttpResponse response) {
        if (isReset() || !mLoading) {
            return;
        }
        // The response is stored before the success check, so a failed load still hands it to the
        // data.
        mLoaderData.setHttpResponse(response);
        if (!success) {
            LOGGER.w("[onHttpClientResult] request failed: ", response);
            finishLoad(false);
            return;
        }
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return mLoaderData.processResponse(getContext());
            }

            @Override
            protected void onPostExecute(Boolean processed) {
                if (!isReset()) {
                    finishLoad(processed);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void finishLoad(boolean success) {
        mLoading = false;
        mLoaderData.setComplete(true, success);
        if (isStarted()) {
            deliverResult(mLoaderData);
        }
        mLoaderData.postDeliveryCleanup(getContext());
    }

    @Override
    protected void onReset() {
        if (mLoading && mLoaderData.getHttpRequest() != null) {
            HttpClientService.cancelHttpRequest(getContext(), mLoaderData.getHttpRequest());
        }
        mLoading = false;
        mLoaderData.setComplete(false, false);
    }
}
