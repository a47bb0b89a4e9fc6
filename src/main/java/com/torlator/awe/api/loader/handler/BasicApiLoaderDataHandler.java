/*
 * Turns an HTTP response into an AweResponse by passing the response body text to an ApiAdapter,
 * and keeps the last successful result for the loader framework to read. processResponse(Context)
 * takes the stored HTTP response and hands it to the two-argument overload, which calls
 * parseResponse and stores what it returns. Subclasses can override parseResponse, or replace what
 * getResultData returns through setResultData.
 */
package com.torlator.awe.api.loader.handler;

import android.content.Context;

import com.torlator.awe.api.adapter.ApiAdapter;
import com.torlator.awe.loaderfw.AwePojoLoaderDataHandler;
import com.torlator.awe.loaderfw.AweResponse;
import com.torlator.http.BRHttpRequest;
import com.torlator.http.BRHttpResponse;
import com.torlator.log.Logger;

import org.json.JSONException;

public class BasicApiLoaderDataHandler<T> extends AwePojoLoaderDataHandler<AweResponse<T>> {
    private static final Logger LOGGER = new Logger(BasicApiLoaderDataHandler.class);

    private ApiAdapter<?, T> mApiAdapter;
    /**
     * Starts as an empty response rather than null, so getResultData returns a wrapper even before
     * any response is parsed.
     */
    private AweResponse<T> mResultData = new AweResponse<T>(null);

    public BasicApiLoaderDataHandler(BRHttpRequest request, ApiAdapter<?, T> apiAdapter) {
        super();
        mApiAdapter = apiAdapter;
        setHttpRequest(request);
    }

    protected void setResultData(AweResponse<T> resultData) {
        mResultData = resultData;
    }

    @Override
    public AweResponse<T> getResultData() {
        return mResultData;
    }

    @Override
    public final boolean processResponse(Context context) {
        // Final, so subclasses change behaviour by overriding the two-argument overload, which
        // this method always routes through.
        return processResponse(context, getHttpResponse());
    }

    /**
     * A null response returns false. A parse failure is logged, returns false and keeps the
     * earlier result data.
     */
    public boolean processResponse(Context context, BRHttpResponse response) {
        boolean result = true;

        if (response != null) {
            try {
                mResultData = parseResponse(response);
            } catch (JSONException e) {
                LOGGER.w(e);
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    protected AweResponse<T> parseResponse(BRHttpResponse response) throws JSONException {
        // A JSONException from the adapter propagates to processResponse, which then leaves
        // mResultData as it was.
        return new AweResponse<T>(mApiAdapter.fromString(response.getResponseData()));
    }

    @Override
    public AweResponse<T> cloneData(AweResponse<T> data) throws CloneNotSupportedException {
        AweResponse<T> clone;
        if (data == null) {
            clone = null;
        } else {
            // A null input gives a null copy; otherwise the copying is left to AweResponse.clone.
            clone = data.clone();
        }
        return clone;
    }

    @Override
    public AweResponse<T> createNullData() {
        return new AweResponse<T>(null);
    }
}
