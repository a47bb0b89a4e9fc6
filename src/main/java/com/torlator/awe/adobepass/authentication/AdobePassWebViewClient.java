package com.torlator.awe.adobepass.authentication;

import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlator.awe.auth.authorization.AuthorizationError;
import com.torlator.log.Logger;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Reports redirect arrivals, completed loads and known failures of an authentication page to one
 * listener. It never blocks or reroutes a load itself.
 */
public class AdobePassWebViewClient extends WebViewClient {

    /**
     * A set of URLs that we anticipate loading via the web view.
     */
    private final Set<String> mRedirectUrls;

    private final AdobePassWebPageEventListener mEventListener;

    // A set of known redirect urls
    private static final Set<String> KNOWN_REDIRECT_URLS = new HashSet<String>();

    // Known error urls from the webview mapped to our error codes
    private static final Map<String, Integer> KNOWN_ERROR_URL_MAPPING = new HashMap<String, Integer>();

    // Known page titles for errors from the webview mapped to our error codes
    private static final Map<String, Integer> KNOWN_ERROR_PAGE_TITLE_MAPPING = new HashMap<String, Integer>();


    private static final Logger LOGGER = new Logger(AdobePassWebViewClient.class);

    static {
        // Every instance treats these as redirect targets, and onReceivedError ignores load errors
        // for them.
        KNOWN_REDIRECT_URLS.add("adobepass://android.app");
        KNOWN_REDIRECT_URLS.add("data:text/html,chromewebdata");

        // A page that finishes on one of these exact strings, and is not a redirect target, is
        // reported as a failure with the mapped code. A URL with added query text or a trailing
        // slash does not match.
        KNOWN_ERROR_URL_MAPPING.put("https://sp.auth-staging.adobe.com/sp/saml/SAMLAssertionConsumer", 9009);
        KNOWN_ERROR_URL_MAPPING.put("http://sp.auth-staging.adobe.com/sp/saml/SAMLAssertionConsumer", 9009);

        // This is compared with the WebView title when a page finishes. checkKnownErrors tries it
        // before the URL mapping.
        KNOWN_ERROR_PAGE_TITLE_MAPPING.put("Webpage not available", 8001);
    }

    public interface AdobePassWebPageEventListener {
        void onRedirectingUrl(String url);
        void onLoadingCompleted();

        /**
         * Loading of some of the web page has failed.
         *
         * @param error The cause of the load failure.
         */
        void onLoadingFailed(AuthorizationError error);
    }

    /**
     * Constructor for AdobePassWebViewClient
     *
     * @param eventListener The listener to interact with
     * @param targetUrl The url that we are loading
     */
    public AdobePassWebViewClient(AdobePassWebPageEventListener eventListener, String targetUrl) {
        mRedirectUrls = new HashSet<>();
        mEventListener = Preconditions.checkNotNull(eventListener, "Must provide an listener");

        Preconditions.checkArgument(!TextUtils.isEmpty(targetUrl), "Must provide an valid URL");

        // Uri decodes the target's redirect_url query parameter, and the result joins the redirect
        // set, so reaching it signals completion. If the parameter is absent or empty, only the
        // static URLs count.
        String redirectUrl = Uri.parse(targetUrl).getQueryParameter("redirect_url");

        mRedirectUrls.addAll(KNOWN_REDIRECT_URLS);

        if(!TextUtils.isEmpty(redirectUrl)) {
            mRedirectUrls.add(redirectUrl);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LOGGER.dFormat("URL to load: %s", url);

        // This only notifies the listener; the default decides whether to load.
        if (mRedirectUrls.contains(url)) {
            mEventListener.onRedirectingUrl(url);
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // there is a class of errors that come in as "completed" not available
        if(mRedirectUrls.contains(url)) {
            mEventListener.onLoadingCompleted();
        } else {
            final AuthorizationError error = checkKnownErrors(view.getTitle(), url);

            if (error != null) {
                mEventListener.onLoadingFailed(error);
            }
        }

    }

    private AuthorizationError checkKnownErrors(String title, String url) {

        // When both the title and the URL match, the title's code is used.
        if (KNOWN_ERROR_PAGE_TITLE_MAPPING.keySet().contains(title)) {
            return new AuthorizationError("web",
                    KNOWN_ERROR_PAGE_TITLE_MAPPING.get(title).intValue());
        }

        if (KNOWN_ERROR_URL_MAPPING.keySet().contains(url)) {
            return new AuthorizationError("web",
                    KNOWN_ERROR_URL_MAPPING.get(url).intValue());
        }

        return null;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        // we want to ignore errors for these urls
        if (KNOWN_REDIRECT_URLS.contains(failingUrl)) {
            // Only the static set is consulted, so a failed load of the target's own redirect_url
            // still reports 8003.
            LOGGER.iFormat("[onReceivedError] SKIP KNOWN REDIRECT URL: %s", failingUrl);
            return;
        }

        LOGGER.wFormat("[onReceivedError] ERROR CODE: %d, DESCRIPTION: %s, URL: %s",
                errorCode, description, failingUrl);

        // Every other load error maps to this one code, whatever errorCode says.
        AuthorizationError error = new AuthorizationError("web", 8003);
        mEventListener.onLoadingFailed(error);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The base implementation cancels the load, so the page is never shown after an SSL error.
        // The listener gets one fixed code.
        super.onReceivedSslError(view, handler, error);

        int primaryError = error.getPrimaryError();
        String url = error.getUrl();
        LOGGER.wFormat("[onReceivedSslError] PRIMARY ERROR: %d, URL: %s", primaryError, url);

        AuthorizationError authError = new AuthorizationError("web", 8004);
        mEventListener.onLoadingFailed(authError);
    }
}
