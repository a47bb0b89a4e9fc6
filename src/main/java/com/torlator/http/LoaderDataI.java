package com.torlator.http;

import android.content.Context;

/**
 * The data a {@link BaseLoader} loads: the request it needs performed, what is done with the
 * response, and the result handed to the loader's callbacks.
 */
public interface LoaderDataI {

    /**
     * True once the load has finished, whether or not it succeeded.
     */
    boolean isComplete();

    /**
     * True when the finished load produced a result.
     */
    boolean isSuccess();

    /**
     * The result as the given type, or null when it is not available in that type.
     */
    <D> D getResultData(Class<D> type);

    BRHttpRequest getHttpRequest();

    void setHttpResponse(BRHttpResponse response);

    /**
     * Set by the loader: false/false when a load starts, then true and the outcome when it ends.
     */
    void setComplete(boolean complete, boolean success);

    /**
     * @return true when a result held by the data itself (not the http cache) may be used
     */
    boolean isCacheOk(Context context);

    /**
     * Loads the result held by the data itself. Only called when isCacheOk returned true.
     *
     * @return true on success
     */
    boolean loadCachedResultData(Context context);

    /**
     * Turns the http response into the result. Runs on a background thread.
     *
     * @return true on success
     */
    boolean processResponse(Context context);

    /**
     * Called after the result has been delivered.
     */
    void postDeliveryCleanup(Context context);
}
