package com.torlator.awe.loaderfw;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.Loader;

import com.torlator.http.BRHttpProgress;
import com.torlator.http.BRHttpRequest;
import com.torlator.http.BRHttpResponse;
import com.torlator.http.HttpClientService;
import com.torlator.log.Logger;

/**
 * Loader that sends its data handler's request through {@link HttpClientService} and delivers
 * what the handler makes of the response. The response arrives on the main thread, where the
 * handler also processes it. A load that fails delivers the handler's null data.
 *
 * @param <D> type of the loaded data
 */
public class AweBaseLoader<D> extends Loader<D> {
    private static final Logger LOGGER = new Logger(AweBaseLoader.class);

    /**
     * Told when a load starts; set by {@link AweLoaderCallbacks}.
     */
    interface LoadingListener {
        void onLoadingStarted(AweBaseLoader<?> loader);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private AweLoaderDataHandlerI<D> mDataHandler;
    private LoadingListener mLoadingListener;

    /**
     * The listener of the request in flight. HttpClientService holds listeners weakly, so this
     * field keeps it alive; a result whose listener is no longer this one is dropped.
     */
    private RequestListener mPendingListener;
    private BRHttpRequest mPendingRequest;

    private D mData;
    private boolean mComplete;
    private boolean mSuccess;

    public AweBaseLoader(Context context) {
        super(context);
    }

    protected void setDataHandler(AweLoaderDataHandlerI<D> dataHandler) {
        mDataHandler = dataHandler;
    }

    protected AweLoaderDataHandlerI<D> getDataHandler() {
        return mDataHandler;
    }

    void setLoadingListener(LoadingListener loadingListener) {
        mLoadingListener = loadingListener;
    }

    /**
     * True once the last load has finished, successfully or not.
     */
    public boolean isComplete() {
        return mComplete;
    }

    /**
     * True when the last load finished and its response was processed.
     */
    public boolean isSuccess() {
        return mSuccess;
    }

    /**
     * True while a request is in flight.
     */
    protected boolean isLoading() {
        return mPendingListener != null;
    }

    /**
     * The data last delivered, or null.
     */
    protected D getLoadedData() {
        return mData;
    }

    @Override
    protected void onStartLoading() {
        if (mData != null) {
            deliverResult(mData);
        }
        if (takeContentChanged() || (mData == null && !isLoading())) {
            forceLoad();
        }
    }

    @Override
    protected void onForceLoad() {
        super.onForceLoad();
        startRequest();
    }

    private void startRequest() {
        mComplete = false;
        mSuccess = false;

        BRHttpRequest request = (mDataHandler == null) ? null : mDataHandler.getHttpRequest();
        RequestListener listener = new RequestListener();
        mPendingListener = listener;
        mPendingRequest = request;

        if (mLoadingListener != null) {
            mLoadingListener.onLoadingStarted(this);
        }

        if (request == null) {
            LOGGER.w("[startRequest] no request to load");
            finishLoad(listener, false, null);
            return;
        }

        LOGGER.v("[startRequest] url=", request.getUrl());
        HttpClientService.RequestResult result =
                HttpClientService.performHttpRequest(getContext(), mHandler, listener, request);
        if (result == HttpClientService.RequestResult.INVALID_REQUEST) {
            finishLoad(listener, false, null);
        }
    }

    private void finishLoad(RequestListener listener, boolean success, BRHttpResponse response) {
        if (listener != mPendingListener) {
            LOGGER.v("[finishLoad] dropping the result of an earlier request");
            return;
        }
        mPendingListener = null;
        mPendingRequest = null;

        boolean processed = false;
        D data = null;
        if (mDataHandler != null) {
            if (success && response != null) {
                mDataHandler.setHttpResponse(response);
                processed = mDataHandler.processResponse(getContext());
            }
            data = processed ? mDataHandler.getResultData() : mDataHandler.createNullData();
            try {
                data = mDataHandler.cloneData(data);
            } catch (CloneNotSupportedException e) {
                LOGGER.w("[finishLoad] data could not be cloned, delivering it as is");
            }
        }

        mSuccess = processed;
        mComplete = true;
        mData = data;
        LOGGER.v("[finishLoad] success=", mSuccess);

        deliverResult(data);
    }

    @Override
    public void deliverResult(D data) {
        if (isReset()) {
            return;
        }
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        if (mPendingRequest != null) {
            HttpClientService.cancelHttpRequest(getContext(), mPendingRequest);
        }
        mPendingListener = null;
        mPendingRequest = null;
        mData = null;
        mComplete = false;
        mSuccess = false;
    }

    private class RequestListener implements HttpClientService.HttpClientListener {

        @Override
        public void onHttpClientProgress(int requestId, BRHttpProgress progress) {
            // progress is not reported
        }

        @Override
        public void onHttpClientResult(int requestId, boolean success, BRHttpResponse response) {
            finishLoad(this, success, response);
        }
    }
}
