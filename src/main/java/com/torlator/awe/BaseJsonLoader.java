/*
 * Stores the request at construction. processResponse parses the response body into the held
 * JSONObject, and getResultData returns that object only to callers asking for JSONObject.class.
 * Cache lookups are always declined, so each load goes to the network.
 */
package com.torlator.awe;

import android.content.Context;

import com.torlator.http.BRHttpRequest;
import com.torlator.http.BRHttpResponse;
import com.torlator.http.BasePojoLoaderData;
import com.torlator.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loader data that parses the http response body into a {@link JSONObject}.
 */
public class BaseJsonLoader extends BasePojoLoaderData {

    public static final Logger LOGGER = new Logger(BaseJsonLoader.class);

    private JSONObject mData;

    public BaseJsonLoader(BRHttpRequest request) {
        setHttpRequest(request);
    }

    @Override
    public <D> D getResultData(Class<D> pojoType) {
        // Any other type yields null, for example getResultData(String.class); so does
        // JSONObject.class before a successful parse.
        if (pojoType.equals(JSONObject.class)) {
            if (mData != null) {
                return pojoType.cast(mData);
            }
        }
        return null;
    }

    @Override
    public boolean processResponse(Context c) {
        BRHttpResponse response = getHttpResponse();
        // A missing response is logged and reported as failure without touching any previously
        // parsed data.
        if (response == null) {
            LOGGER.w("http response was null");
            return false;
        }

        String js = response.getResponseData();
        try {
            // A body that is not a JSON object, such as "[1,2]", throws JSONException; the method
            // then returns false and mData keeps its previous value.
            mData = new JSONObject(js);
            return true;
        } catch (JSONException e) {
            LOGGER.eThrowable(e, e.getMessage());
        }

        return false;
    }

    @Override
    public boolean isCacheOk(Context c) {
        return false;
    }

    @Override
    public boolean loadCachedResultData(Context c) {
        return false;
    }

    @Override
    public void postDeliveryCleanup(Context c) {
    }
}
