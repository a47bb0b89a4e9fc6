package com.torlator.awe.loaderfw;

import android.content.Context;

import com.torlator.http.BRHttpRequest;
import com.torlator.http.BRHttpResponse;

/**
 * Turns the response to one HTTP request into a loader's data. {@link AweBaseLoader} sends the
 * handler's request, hands it the response and then asks it to process the response.
 *
 * @param <D> type of the loader's data
 */
public interface AweLoaderDataHandlerI<D> {

    void setHttpRequest(BRHttpRequest request);

    /**
     * The request to send; null when there is nothing to load.
     */
    BRHttpRequest getHttpRequest();

    void setHttpResponse(BRHttpResponse response);

    BRHttpResponse getHttpResponse();

    /**
     * Parses the response set with setHttpResponse into the result data.
     *
     * @return false if the response could not be used
     */
    boolean processResponse(Context context);

    D getResultData();

    /**
     * Copy of the data that is handed to the loader's callbacks.
     */
    D cloneData(D data) throws CloneNotSupportedException;

    /**
     * Data handed to the callbacks when nothing was loaded.
     */
    D createNullData();
}
