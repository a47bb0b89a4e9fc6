/*
 * Extends the basic handler for paged results by appending each parsed page to the results of
 * earlier pages, which are passed in through setPreviousResults. The result data therefore grows
 * page by page. The accumulated response is expected to be set before the next page is processed;
 * without it, the new page alone becomes the result.
 */
package com.torlator.awe.api.loader.handler;

import android.content.Context;

import com.torlator.awe.api.adapter.ApiAdapter;
import com.torlator.awe.data.entity.PagedSet;
import com.torlator.awe.loaderfw.AwePaginatedLoaderDataHandlerI;
import com.torlator.awe.loaderfw.AweResponse;
import com.torlator.http.BRHttpRequest;
import com.torlator.http.BRHttpResponse;
import com.torlator.tools.Log;

import org.json.JSONException;

public class PagedApiLoaderDataHandler<T> extends BasicApiLoaderDataHandler<PagedSet<T>>
        implements AwePaginatedLoaderDataHandlerI<AweResponse<PagedSet<T>>> {
    private static final String TAG = PagedApiLoaderDataHandler.class.getSimpleName();

    private AweResponse<PagedSet<T>> mPreviousResults = new AweResponse<PagedSet<T>>(null);

    public PagedApiLoaderDataHandler(BRHttpRequest request,
            ApiAdapter<?, PagedSet<T>> apiAdapter) {
        super(request, apiAdapter);
    }

    @Override
    public boolean processResponse(Context context, BRHttpResponse response) {
        try {
            if(null == response){
                return false;
            }
            // A parse failure returns false; the stored result is then left as it was.
            AweResponse<PagedSet<T>> aweResponse = parseResponse(response);

            // A page that parses with no data still returns true but leaves the stored result
            // untouched.
            if(aweResponse.getData().isPresent()) {
                if(mPreviousResults.getData().isPresent()) {
                    PagedSet<T> result = mPreviousResults.getData().getObject();
                    // Changes the earlier PagedSet in place, so the object given to
                    // setPreviousResults gains the new items; for example, a 10-item page is
                    // appended to the 20 items already held.
                    result.addAll(aweResponse.getData().getObject().getItems());
                    setResultData(mPreviousResults);
                } else {
                    setResultData(aweResponse);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
            return false;
        }
        return true;
    }

    @Override
    public void setPreviousResults(AweResponse<PagedSet<T>> results) {
        if (results == null) {
            // Null becomes an empty wrapper, so processResponse can call getData() on it without a
            // null check.
            mPreviousResults = new AweResponse<PagedSet<T>>(null);
        } else {
            mPreviousResults = results;
        }
    }
}
