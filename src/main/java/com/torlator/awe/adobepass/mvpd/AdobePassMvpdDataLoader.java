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

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AdobePassMvpdDataLoader {

    private final static Logger LOGGER = new Logger(AdobePassMvpdDataLoader.class);

    private MvpdEndpoint mEndpoint;
    private MvpdListApiAdapter mApiAdapter;
    private AdobePassMvpdDataListener mListener;

    public AdobePassMvpdDataLoader(MvpdEndpoint endpoint, MvpdListApiAdapter apiAdapter) {
        mEndpoint = endpoint;
        mApiAdapter = apiAdapter;
    }

    public void requestMvpdData(final Context context, final AdobePassMvpdDataListener listener) {
        LOGGER.v("[requestMvpdData]");
        // Only one listener is held. A second request made before the first returns replaces it,
        // so both results go to the newer listener.
        mListener = listener;

        MvpdRequest request = new MvpdRequest();
        BRHttpRequest httpRequest = mEndpoint.getMvpdHttpRequest(request);
        HttpClientService.performHttpRequest(context, mHttpClientListener, httpRequest);
    }

    /**
     * One shared callback that ignores requestId, so results are not matched to the request that
     * produced them.
     */
    private HttpClientService.HttpClientListener mHttpClientListener = new HttpClientService.HttpClientListener() {
        @Override
        public void onHttpClientProgress(int requestId, BRHttpProgress progress) { }

        @Override
        public void onHttpClientResult(int requestId, boolean success, BRHttpResponse response) {
            if (success) {
                try {
                    // A body that is not a JSON array is reported to the listener as a failure
                    // rather than thrown. The same applies to a JSONException from the adapter.
                    JSONArray jsonMvpdArray = new JSONArray(response.getResponseData());
                    List<Mvpd> mvpdList = mApiAdapter.fromJson(jsonMvpdArray);
                    mListener.onMvpdDataLoaded(mvpdList);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    mListener.onMvpdDataFailure();
                }
            }
            else {
                // The response is read on the failure path too, so the HTTP client must supply one
                // even when success is false.
                LOGGER.e("[onHttpClientResult] status=", response.getHttpStatus(), ", error=", response.getErrorData());
                mListener.onMvpdDataFailure();
            }
        }
    };
}
