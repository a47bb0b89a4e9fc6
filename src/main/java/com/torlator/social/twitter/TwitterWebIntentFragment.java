package com.torlator.social.twitter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlator.awe.R;
import com.torlator.social.BRWebViewFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Fragment that opens the service's web intent page for following an account or posting a
 * message in a WebView. The page addresses come from the share_twitter_follow_url and
 * share_twitter_tweet_url strings, each followed by the encoded handle or message.
 */
@SuppressLint("SetJavaScriptEnabled")
public class TwitterWebIntentFragment extends BRWebViewFragment {

	public static final String TAG = "TwitterWebIntentFragment";

	public static final String ARG_ACTION = "arg_action";
	public static final int ARG_ACTION_FOLLOW = 1;
	public static final int ARG_ACTION_POST = 2;
	public static final String ARG_VALUE = "arg_value";

	/**
	 * @param handle the account to follow
	 */
	public static TwitterWebIntentFragment newFollowInstance(String handle) {
		return newInstance(ARG_ACTION_FOLLOW, handle);
	}

	/**
	 * @param message the text to post
	 */
	public static TwitterWebIntentFragment newPostInstance(String message) {
		return newInstance(ARG_ACTION_POST, message);
	}

	private static TwitterWebIntentFragment newInstance(int action, String value) {
		TwitterWebIntentFragment f = new TwitterWebIntentFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_ACTION, action);
		args.putString(ARG_VALUE, value);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mWebView != null) {
			mWebView.destroy();
		}
		mWebView = new WebView(getActivity());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSaveFormData(false);
		mWebView.setWebViewClient(new WebViewClient());

		mWebView.loadUrl(buildUrl());
		return mWebView;
	}

	private String buildUrl() {
		String value = getArguments().getString(ARG_VALUE);
		if (value == null) {
			value = "";
		}
		int base = getArguments().getInt(ARG_ACTION) == ARG_ACTION_FOLLOW
				? R.string.share_twitter_follow_url
				: R.string.share_twitter_tweet_url;
		try {
			return getString(base) + URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java guarantees UTF-8 support.
			throw new RuntimeException(e);
		}
	}
}
