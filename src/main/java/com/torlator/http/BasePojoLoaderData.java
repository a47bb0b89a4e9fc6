package com.torlator.http;

/**
 * Base for loader data that turns an http response into a plain Java object. Subclasses set the
 * request in their constructor and implement processing, result access and their own caching.
 */
public abstract class BasePojoLoaderData implements LoaderDataI {

    private BRHttpRequest mHttpRequest;
    private BRHttpResponse mHttpResponse;
    private boolean mComplete;
    private boolean mSuccess;

    @Override
    public BRHttpRequest getHttpRequest() {
        return mHttpRequest;
    }

    public void setHttpRequest(BRHttpRequest httpRequest) {
        mHttpRequest = httpRequest;
    }

    public BRHttpResponse getHttpResponse() {
        return mHttpResponse;
    }

    @Override
    public void setHttpResponse(BRHttpResponse httpResponse) {
        mHttpResponse = httpResponse;
    }

    @Override
    public boolean isComplete() {
        return mComplete;
    }

    @Override
    public boolean isSuccess() {
        return mSuccess;
    }

    @Override
    public void setComplete(boolean complete, boolean success) {
        mComplete = complete;
        mSuccess = success;
    }
}
