package com.torlator.aweref.ui.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.torlator.aweref.R;

/**
 * Shows one URL in a WebView, with a progress bar while the page loads. Links followed on the page
 * open in the same WebView.
 */
public class WebViewFragment extends com.torlator.awe.fragment.WebViewFragment {

    private static final String ARG_URL = "url";

    private WebView mWebView;
    private ProgressBar mProgressBar;

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(newArguments(url));
        return fragment;
    }

    protected static Bundle newArguments(String url) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        return args;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = (ViewGroup) inflater.inflate(R.layout.awe_frag_web_view, container, false);
        mProgressBar = (ProgressBar) mRoot.findViewById(R.id.progress);
        mWebView = (WebView) mRoot.findViewById(R.id.web_view);

        // Returning false keeps followed links inside this WebView instead of an outside browser.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);

        // With saved state the WebView restores its own page in onViewCreated.
        if (savedInstanceState == null) {
            mWebView.loadUrl(getArguments().getString(ARG_URL));
        }
        return mRoot;
    }

    @Override
    protected ProgressBar getProgressBar() {
        return mProgressBar;
    }

    @Override
    protected WebView getWebView() {
        return mWebView;
    }

    @Override
    protected void onProgressUpdate(int progress) {
    }
}
