/*
 * Fetches the MVPD list over HTTP and hands the parsed Mvpd objects, or a failure, to a
 * caller-supplied listener. requestMvpdData builds the HTTP request from the endpoint and wraps
 * the listener in a per-request callback. It keeps that callback in a pending set and starts the
 * request through HttpClientService. When the result arrives, the callback leaves the set, parses
 * the body as a JSON array, converts it with the adapter and reports to the listener.
 */
package com.torlator.awe.adobepass.mvpd;

import android.content.Context;

import com.torlator.awe.api.adapter.MvpdListApiAdapter;
import com.torlator.awe.api.endpoint.MvpdEndpoint;
import com.torlator.awe.data.entity.mvpd.Mvpd;
import com.torlator.awe.data.request.MvpdRequest;
import com.torlator.http.BRHttpProgress;
import com.torlator.http.BRHttpRequest;
import com.torlator.http.BRHttpResponse;
import com.torlator.http.HttpClientService;
import com.torlator.log.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class AdobePassMvpdDataLoader {

    private final static Logger LOGGER = new Logger(AdobePassMvpdDataLoader.class);

    private MvpdEndpoint mEndpoint;
    private MvpdListApiAdapter mApiAdapter;
    // HttpClientService holds its listener weakly, so each request's callback is kept here until
    // its result arrives.
    private final Set<HttpClientService.HttpClientListener> mPendingHttpClientListeners = new HashSet<HttpClientService.HttpClientListener>();

    public AdobePassMvpdDataLoader(MvpdEndpoint endpoint, MvpdListApiAdapter apiAdapter) {
        mEndpoint = endpoint;
        mApiAdapter = apiAdapter;
    }

    public void requestMvpdData(final Context context, final AdobePassMvpdDataListener listener) {
        LOGGER.v("[requestMvpdData]");
        MvpdRequest request = new MvpdRequest();
        BRHttpRequest httpRequest = mEndpoint.getMvpdHttpRequest(request);
        // Each request gets its own HTTP callback, so its result goes to the listener passed with it.
        HttpClientService.HttpClientListener httpClientListener = createHttpClientListener(listener);
        mPendingHttpClientListeners.add(httpClientListener);
        HttpClientService.performHttpRequest(context, httpClientListener, httpRequest);
    }

    /**
     * Creates a callback for one request, so its result is delivered to that request's listener.
     */
    private HttpClientService.HttpClientListener createHttpClientListener(final AdobePassMvpdDataListener listener) {
        return new HttpClientService.HttpClientListener() {
        @Override
        public void onHttpClientProgress(int requestId, BRHttpProgress progress) { }

        @Override
        public void onHttpClientResult(int requestId, boolean success, BRHttpResponse response) {
            // Removed before any parsing, so the callback is released on every outcome, including
            // a JSONException below.
            mPendingHttpClientListeners.remove(this);
            if (success) {
                try {
                    // The body must be a top-level JSON array; a JSON object or malformed text
                    // throws JSONException, which becomes onMvpdDataFailure rather than reaching
                    // the caller.
                    JSONArray jsonMvpdArray = new JSONArray(response.getResponseData());
                    List<Mvpd> mvpdList = mApiAdapter.fromJson(jsonMvpdArray);
                    listener.onMvpdDataLoaded(mvpdList);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    listener.onMvpdDataFailure();
                }
            }
            else {
                // The listener gets no detail on failure; the HTTP status and error data reach
                // only the log.
                LOGGER.e("[onHttpClientResult] status=", response.getHttpStatus(), ", error=", response.getErrorData());
                listener.onMvpdDataFailure();
            }
        }
    };
    }
}
