package com.torlator.awe.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Base class for all webview fragments.
 *
 * We need to ensure that all fragments using a WebView are properly updating
 * the WebView to receive activity lifecycle methods onResume, onPause, etc.
 *
 * It also wraps WebChromeClient to perform a post-progress load method in
 * {@link WebViewFragment#onProgressUpdate}
 *
 */
public abstract class WebViewFragment extends AweFragment {

    /**
     * Custom WebChromeClient implementation that updates a progress bar provided by
     * {@link WebViewFragment#getProgressBar}
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);

            ProgressBar progressBar = getProgressBar();

            if (progressBar != null) {
                progressBar.setIndeterminate(false);
                // WebView reports progress as 0 to 100, matching this maximum.
                progressBar.setMax(100);
                progressBar.setProgress(progress);
                // The bar is hidden at 99 and 100 and shown for anything lower, so a new load
                // brings it back.
                if (progress > 98) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            // Called even when no progress bar is provided.
            onProgressUpdate(progress);

        }

    };

    /**
     * Allows the provider of the WebView to provide a Progress Bar
     * If a null progress bar is provided, this WebViewFragment will
     * assume you don't want a progress bar displayed.
     * @return the progressbar that the WebChromeClient will update, or null.
     */
    protected abstract ProgressBar getProgressBar();

    /**
     * Allows the provider of the WebView to update the WebViewFragment as
     * necessary.
     * @return a non-null WebView object to be updated.
     */
    protected abstract WebView getWebView();

    /**
     * Tell the provider that the progress of the WebView has been updated.
     * @param progress value from 0-100 describing the progress of the web view's loading.
     */
    protected abstract void onProgressUpdate(int progress);

    /*
     * Update the WebChromeClient to use our custom implementation
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getWebView is first called here, so subclasses must have created the WebView in
        // onCreateView.
        if (getWebView() != null) {
            getWebView().setWebChromeClient(mWebChromeClient);
            // On a first creation savedInstanceState is null; on recreation this restores what
            // onSaveInstanceState saved.
            getWebView().restoreState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getWebView() != null) {
            getWebView().saveState(outState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getWebView() != null) {
            getWebView().onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getWebView() != null) {
            // Forwarded so the WebView pauses and resumes together with the fragment.
            getWebView().onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getWebView() != null) {
            // After destroy the WebView must not be used again.
            getWebView().destroy();
        }
    }
}
