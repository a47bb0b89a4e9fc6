package com.torlator.social.facebook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlator.awe.R;
import com.torlator.social.BRWebViewFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The purpose of this class is to act as a fragment to open the FB Dialog in a webview.
 * This is useful for when a user wants to like a facebook page or share a link with facebook.
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class FacebookWebDialogFragment extends BRWebViewFragment {
	
	/** The constant TAG. */
	public static final String TAG = "FacebookWebDialogFragment";

	/** The constant FB_DIALOG_URL. */
	private static final String FB_DIALOG_URL = "https://www.facebook.com/dialog/";
	
	/** The constant FB_MOBILE_LOGIN_URL. */
	private static final String FB_MOBILE_LOGIN_URL = "https://m.facebook.com/login";
	
	/** The constant FB_MOBILE_TO_WEB. */
	private static final String FB_MOBILE_TO_WEB = "https://www.facebook.com/m2w";

	/** The constant ARG_ACTION. */
	public static final String ARG_ACTION = "arg_action";
	
	/** The constant ARG_ACTION_POST. */
	public static final int ARG_ACTION_POST = 1;
	
	/** The constant ARG_ACTION_LIKE. */
	public static final int ARG_ACTION_LIKE = 2;

	/** The constant ARG_MESSAGE. */
	public static final String ARG_MESSAGE = "arg_message";
	
	/** The constant ARG_LINK. */
	public static final String ARG_LINK = "arg_url";

	/** The constant ARG_PAGE. */
	public static final String ARG_PAGE = "arg_page";
	
	/** The mAppId. */
	private String mAppId = null;
	
	/** The mAppRedirectUrl. */
	private String mAppRedirectUrl = null;
	
	/** The mUrl. */
	private String mUrl;
	
	/** The mAction. */
	private int mAction;

	/**
	 * Creates a new instance of FacebookWebDialogFragment for posting.
	 * 
	 * @param message
	 *            the status message to post to Facebook
	 * 
	 * @return the new FacebookWebDialogFragment instance
	 */
	public static FacebookWebDialogFragment newPostInstance(String message) {
		// The link key is still stored, with a null value. buildUrl sees the key but adds no link
		// parameter, since the value is empty.
		return newPostInstance(message, null);
	}

	/**
	 * Creates a new instance of FacebookWebDialogFragment for posting.
	 * 
	 * @param message
	 *            the status message to post to Facebook
	 * 
	 * @param url the link to show in the feed post
	 * 
	 * @return the new FacebookWebDialogFragment instance
	 */
	public static FacebookWebDialogFragment newPostInstance(String message, String url) {
		final FacebookWebDialogFragment f = new FacebookWebDialogFragment();

		final Bundle args = new Bundle();
		args.putInt(ARG_ACTION, ARG_ACTION_POST);
		args.putString(ARG_MESSAGE, message);
		args.putString(ARG_LINK, url);
		f.setArguments(args);

		return f;
	}

	/**
	 * Creates a new instance of FacebookWebDialogFragment for liking a page.
	 * 
	 * @param page
	 *            the facebook page url
	 * 
	 * @return the new FacebookWebDialogFragment instance
	 */
	public static FacebookWebDialogFragment newLikeInstance(String page) {
		final FacebookWebDialogFragment f = new FacebookWebDialogFragment();

		final Bundle args = new Bundle();
		args.putInt(ARG_ACTION, ARG_ACTION_LIKE);
		args.putString(ARG_PAGE, page);
		f.setArguments(args);

		return f;
	}

	/**
	 * Method is called to do initial creation of the fragment.
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Context ctx = getActivity();
		// The app id and redirect url come from string resources. Both are read here, before
		// buildUrl runs in onCreateView.
		mAppId = ctx.getString(R.string.share_facebook_app_id);
		mAppRedirectUrl = ctx.getString(R.string.share_facebook_redirect_url);
	}

	/**
	 * Calls when the view is inflated, sets up the WebView with WebViewClient and loads the URL.
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		if (mWebView != null) {
			mWebView.destroy();
		}
		mWebView = new WebView(getActivity());
		// Kept hidden until the first page finishes loading; onPageFinished shows it.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.setWebViewClient(new FacebookDialogWebViewClient());

		mWebView.getSettings().setJavaScriptEnabled(true);

		// don't save passwords or form data
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setSaveFormData(false);

		// make sure keyboard input works
		mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				return false;
			}
		});

		// Arguments come from newPostInstance or newLikeInstance. A missing action reads as 0,
		// which matches no case in buildUrl.
		mAction = getArguments().getInt(ARG_ACTION);
		buildUrl();
		mWebView.loadUrl(mUrl);

		return mWebView;
	}

	/**
	 * Builds the Url for the action. Depending on the action (ARG_ACTION_LIKE, ARG_ACTION_POST), the url will be appended with
	 * appropriate data.
	 */
	private void buildUrl() {
		
		//Get the mAppRedirectUrl:
		if (getArguments().containsKey(ARG_LINK)) {
			String link = getArguments().getString(ARG_LINK);
			if(TextUtils.isEmpty(mAppRedirectUrl) || (!TextUtils.isEmpty(link) && !link.startsWith(mAppRedirectUrl))) {
				try {
					Uri uri = Uri.parse(link);
					mAppRedirectUrl = uri.getScheme() + "://" + uri.getHost();
					Log.v(TAG, "Adjusted Facebook share redirect_uri to match link URL domain." + mAppRedirectUrl);
				} catch(Exception ex) {
					Log.e(TAG, "Facebook mAppRedirectUrl is probably invalid.", ex);
				}
			}
		}
		
		switch (mAction) {
		case ARG_ACTION_POST:
			mUrl = FB_DIALOG_URL + "feed?app_id=" + mAppId;
			mUrl += "&redirect_uri=" + mAppRedirectUrl;

			mUrl += "&display=touch";

			if (getArguments().containsKey(ARG_MESSAGE)) {
				String message = getArguments().getString(ARG_MESSAGE);
				if(!TextUtils.isEmpty(message)) {
					try {
						mUrl += "&caption=" + URLEncoder.encode(message, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						// Java guarantees UTF-8 support, so this branch isn't reached in practice.
						throw new RuntimeException(e);
					}
				} else {
					Log.w(TAG, "the message was empty");
				}
			}
			
			if (getArguments().containsKey(ARG_LINK)) {
				String link = getArguments().getString(ARG_LINK);
				if(!TextUtils.isEmpty(link)) {
					mUrl += "&link=" + link;
				}
			}
			
			break;

		case ARG_ACTION_LIKE:
			mUrl = getArguments().getString(ARG_PAGE);

			if (TextUtils.isEmpty(mUrl)) {
				Log.w(TAG, "url was empty for a like");
				break;
			}

			// Convert the url into a mobile url
			if (mUrl.startsWith("http://www")) {
				mUrl = "https://m" + mUrl.substring(10);
			}
			if (mUrl.startsWith("https://www")) {
				mUrl = "https://m" + mUrl.substring(11);
			}

			break;
		}
	}

	/**
	 * The Class FacebookDialogWebViewClient.
	 */
	private class FacebookDialogWebViewClient extends WebViewClient {
		
		/** The finished called. */
		private boolean mFinishedCalled;
		
		/**
		 * Default constructor.
		 */
		public FacebookDialogWebViewClient() {
		}

		/**
		 * This will be called when the page fails to load.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.w(TAG, "onReceivedError: " + description);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		/**
		 * This redirects all links to the external browser that are not
		 * within the app. Excludes the initial like/feed dialog.
		 * 
		 * @param view
		 *            the web view
		 * @param url
		 *            the url to load
		 * 
		 * @return true if overrode url was handled
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d(TAG, "url: " + url);
			boolean hasReturned = false;
			
			//Determine if the current url is the callback url of the fb dialog after sharing/posting is complete.
			boolean isCallbackUrl = false;
			// Reaching the redirect url means the dialog has completed, so that navigation stays
			// in the WebView.
			if(mAppRedirectUrl != null && url.startsWith(mAppRedirectUrl)) {
				isCallbackUrl = true;
			} 

			// For a like, the first navigation away from the page URL opens externally. After
			// that, mFinishedCalled is set and later URLs load in the WebView.
			if(!mFinishedCalled && !isCallbackUrl &&//If the FB share process is not complete.
					mAction == ARG_ACTION_LIKE && !url.startsWith(mUrl)) {//If the current action is a Like Action and the current url does not match the Action URL
				launchExternal(url);
				hasReturned = true;
			} 
			
			// For a post, the dialog, mobile login and m2w pages stay in the WebView. Any other
			// URL opens externally, once.
			if(!mFinishedCalled && !isCallbackUrl && //If the FB share process is not complete. 
				mAction == ARG_ACTION_POST && !url.startsWith(FB_DIALOG_URL) && //If the current action is a SHARE action and the current url does not match the Action URL
					!url.startsWith(FB_MOBILE_LOGIN_URL) && !url.startsWith(FB_MOBILE_TO_WEB)) {
				launchExternal(url);
				hasReturned = true;
			}

			if (!hasReturned) {
				return super.shouldOverrideUrlLoading(view, url);
			} else {
				// True tells the WebView not to load the URL itself.
				return true;
			}
		}

		/**
		 * Launches the external browser to load the given URL.
		 *
		 * @param url the url
		 */
		private void launchExternal(String url) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
				// Set only after startActivity succeeds. If it throws, the flag stays false and
				// the next outside link is tried again.
				mFinishedCalled = true;
			} catch (Exception e) {
				Log.w(TAG, "failed to load web url in external browser");
			}
		}

		/**
		 * This method is called when a page starts to load.
		 *
		 * @param view the view
		 * @param url the url to load
		 * @param favicon the favorite icon
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d(TAG, "onPageStarted: " + url);
			super.onPageStarted(view, url, favicon);
			// Once the redirect starts loading, later navigations are no longer sent to the
			// external browser.
			if (url.startsWith(mAppRedirectUrl)) {
				mFinishedCalled = true;
			}
		}

		/**
		 * This method is called when a page finishes loading.
		 *
		 * @param view the web view
		 * @param url the url to load
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d(TAG, "onPageFinished: " + url);
			super.onPageFinished(view, url);
			if (url.startsWith(mAppRedirectUrl)) {
				mFinishedCalled = true;
			}

			if (mWebView.getVisibility() == View.INVISIBLE) {
			}

			// The first finished page makes the view visible; every later one keeps it visible.
			mWebView.setVisibility(View.VISIBLE);	
		}

	}

	/**
	 * Clears the stored cookies, logging the user out of the web dialog.
	 *
	 * @param context the context
	 */
	public static void clearLogin(Context context) {
		// The sync manager must exist before CookieManager is used on older platform versions.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		// NOTE: This clears all domains and all cookies.
		cookieManager.removeAllCookie();
	}
	
	/**
	 * This method checks the CookieManager for any stored cookies to determine if the user is logged in.
	 * @param context
	 */
	public static boolean isLoggedIn(Context context) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		// True for any stored cookie from any domain, not only Facebook's.
		return cookieManager.hasCookies();
	}
}
