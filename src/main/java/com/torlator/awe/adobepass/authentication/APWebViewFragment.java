package com.torlator.awe.adobepass.authentication;

import com.torlator.awe.fragment.WebViewFragment;

/**
 * Base of the provider sign-in and sign-out web pages. It takes the WebView lifecycle forwarding
 * and the progress bar updates from WebViewFragment; subclasses supply the WebView, the progress
 * bar and the progress callback.
 */
public abstract class APWebViewFragment extends WebViewFragment {
}
