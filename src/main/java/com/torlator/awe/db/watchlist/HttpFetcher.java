/*
 * Turns the callback-based HttpClientService into a blocking call. fetch records the request under
 * its ID, dispatches it, and waits on the request object. The listener stores the response under
 * the same ID and notifies that object. mResponses is the state shared between the two sides. An
 * entry is created before dispatch and removed after the response is read, except on the interrupt
 * and invalid-request paths.
 */
package com.torlator.awe.db.watchlist;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.util.SparseArray;

import com.torlator.http.BRHttpProgress;
import com.torlator.http.BRHttpRequest;
import com.torlator.http.BRHttpResponse;
import com.torlator.http.HttpClientService;
import com.torlator.log.Logger;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

public class HttpFetcher {
    private static final Logger LOGGER = new Logger(HttpFetcher.class);

    private Context mContext;
    private Handler mHandler;
    /**
     * A map of request IDs to the requests and the responses that they are receiving;
     * this allows us to block the caller while waiting for
     * the data we need
     */
    private SparseArray<Pair<BRHttpRequest, BRHttpResponse>> mResponses = new SparseArray<>();

    /**
     * The success flag is only logged; whatever response arrives is stored. get(requestId).first
     * assumes fetch already stored an entry for this ID. The lock is on the same request object
     * fetch holds, so the store and notify cannot run until fetch has released the lock by
     * entering wait, which prevents a lost wakeup.
     */
    private HttpClientService.HttpClientListener mHttpClientListener = new HttpClientService.HttpClientListener() {
        @Override
        public void onHttpClientResult(int requestId, boolean success, final BRHttpResponse response) {
            LOGGER.vFormat("[onHttpClientResult] requestId=%s, success=%s, response=%s", requestId, success, response);
            BRHttpRequest httpRequest = mResponses.get(requestId).first;
            synchronized (httpRequest) {
                mResponses.put(requestId, new Pair<>(httpRequest, response));
                httpRequest.notify();
            }
        }

        @Override
        public void onHttpClientProgress(int requestId, BRHttpProgress progress) {
            // Not used
        }
    };

    public HttpFetcher(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public Optional<BRHttpResponse> fetch(final BRHttpRequest httpRequest) {
        LOGGER.vFormat("[fetch] httpRequest=%s", httpRequest);
        Optional<BRHttpResponse> result;

        // Preconditions.checkArgument throws IllegalArgumentException for an ID of 0, before
        // anything is stored or sent.
        Preconditions.checkArgument(httpRequest.getRequestId() != 0, "Request ID cannot be 0!");
        // Must come before performHttpRequest, because the listener reads the request back from
        // this entry to find the object to lock and notify.
        mResponses.put(httpRequest.getRequestId(), new Pair<BRHttpRequest, BRHttpResponse>(httpRequest, null));

        // Holding the lock from dispatch until wait ensures the listener's notify happens after
        // this thread is waiting.
        synchronized (httpRequest) {
            HttpClientService.RequestResult contentRequestResult = HttpClientService.performHttpRequest(
                mContext, mHandler, mHttpClientListener, httpRequest);
            LOGGER.vFormat("[fetch] result=%s", contentRequestResult);
            switch (contentRequestResult) {
                case TRANSFER_REQUIRED:
                    try {
                        // Blocks until the listener stores the response and notifies
                        httpRequest.wait();
                        // After wake-up the entry holds the listener's response, which may be null
                        // and then yields absent. The entry is removed so the ID can be reused.
                        result = Optional.fromNullable(mResponses.get(httpRequest.getRequestId()).second);
                        mResponses.remove(httpRequest.getRequestId());
                    } catch (InterruptedException e) {
                        LOGGER.wtf("[fetch] InterruptedException e=", e);
                        // Re-sets the interrupt flag that wait cleared, so callers further up can
                        // still see the interruption.
                        Thread.currentThread().interrupt();
                        result = Optional.absent();
                    }
                    break;
                case CACHE_HIT:
                    // No wait here. The response is taken from the map as it is now, and if
                    // nothing was stored yet the result is absent.
                    result = Optional.fromNullable(mResponses.get(httpRequest.getRequestId()).second);
                    mResponses.remove(httpRequest.getRequestId());
                    break;
                case INVALID_REQUEST:
                    LOGGER.wtf("[fetch] Invalid request! request=", httpRequest);
                    result = Optional.absent();
                    break;
                default:
                    LOGGER.wtf("[fetch] Invalid request! request=", httpRequest);
                    result = Optional.absent();
                    break;
            }
        }

        return result;
    }

    /**
     * Prepares a Looper on its own thread and binds mHandler to it before looping. mHandler stays
     * null until run has reached that point.
     */
    private static class LooperThread extends Thread {
        /**
         * Handler bound to this thread's looper, suitable for passing to
         * {@link com.torlator.http.HttpClientService#performHttpRequest(android.content.Context, android.os.Handler, com.torlator.http.HttpClientService.HttpClientListener, com.torlator.http.BRHttpRequest)}
         */
        public Handler mHandler;

        @Override
        public void run() {
            Looper.prepare();
            mHandler = new Handler();
            Looper.loop();
        }
    }
}
