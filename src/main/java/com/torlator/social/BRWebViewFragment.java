package com.torlator.social;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Base fragment that holds a WebView and forwards the fragment
 * lifecycle (pause, resume, destroy) to it.
 */
public abstract class BRWebViewFragment extends Fragment {

	/** The mWebViewContainer. */
	protected FrameLayout mWebViewContainer;
	
	/** The mWebView. */
	protected WebView mWebView;

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onPause()
	 */
	@SuppressLint("NewApi")
	@Override
	public void onPause() {
		super.onPause();
		// WebView.onPause and onResume exist only from API 11, so older devices skip the call. The
		// null check covers a fragment whose view was never created.
		if(Build.VERSION.SDK_INT >= 11 && mWebView != null) {
			mWebView.onPause();
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
		if(Build.VERSION.SDK_INT >= 11 && mWebView != null) {
			mWebView.onResume();
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mWebView != null) {
			// Releases the WebView's resources. mWebView stays null if no view was ever built.
			mWebView.destroy();
		}
	}
}
