/*
 * Wraps one HTTP request, sends it through HttpClientService and passes the response to a listener
 * that is held only weakly, so a listener that has already been garbage collected gets no
 * callback.
 */
package com.torlator.awe.watchlist;

import android.content.Context;
import android.text.TextUtils;

import com.torlator.http.BRHttpProgress;
import com.torlator.http.BRHttpRequest;
import com.torlator.http.BRHttpResponse;
import com.torlator.http.HttpClientService;

import java.lang.ref.WeakReference;

public class DataRequest  implements HttpClientService.HttpClientListener{

	private BRHttpRequest					mRequest;
	private WeakReference<DataRequestListener>	mListenerRef;
	private Context								mContext;

	public DataRequest(Context context, BRHttpRequest req,DataRequestListener listener) {
		mRequest = req;
		mContext = context;
		mListenerRef = new WeakReference<DataRequestListener>(listener);
	}

	public void executeRequest() {
		HttpClientService.performHttpRequest(mContext, this, mRequest);
	}

	@Override
	public void onHttpClientResult(int requestId, boolean success,
			BRHttpResponse response) {
		// The listener receives the response together with the original request, whether or not
		// success is true.
		DataRequestListener listener = mListenerRef.get();
		if (listener != null) {
			listener.onDataResponse(mRequest,response);
		}
	}

	@Override
	public void onHttpClientProgress(int requestId, BRHttpProgress progress) {
	}
	
	public boolean equalsToRequestUrl(String url){
		// Returns false when no request is set; otherwise it compares the URLs with
		// TextUtils.equals, which treats two nulls as equal.
		return mRequest != null && TextUtils.equals(mRequest.getUrl(), url);
	}
	
	public static interface DataRequestListener {
		public void onDataResponse(BRHttpRequest req, BRHttpResponse response);
	}

}
