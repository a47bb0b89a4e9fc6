package com.torlator.awe.loaderfw;

import com.torlator.http.BRHttpRequest;
import com.torlator.http.BRHttpResponse;

/**
 * Base data handler that keeps the HTTP request and response. Subclasses parse the response into
 * a plain object.
 *
 * @param <D> type of the loader's data
 */
public abstract class AwePojoLoaderDataHandler<D> implements AweLoaderDataHandlerI<D> {

    private BRHttpRequest mHttpRequest;
    private BRHttpResponse mHttpResponse;

    @Override
    public void setHttpRequest(BRHttpRequest request) {
        mHttpRequest = request;
    }

    @Override
    public BRHttpRequest getHttpRequest() {
        return mHttpRequest;
    }

    @Override
    public void setHttpResponse(BRHttpResponse response) {
        mHttpResponse = response;
    }

    @Override
    public BRHttpResponse getHttpResponse() {
        return mHttpResponse;
    }
}
