/*
 * Hands each call that the web sign-in page makes from JavaScript to the WebAuthCallback given to
 * the constructor.
 */
package com.veltavo.luna.presentation

import android.webkit.JavascriptInterface

/**
 * The object the web sign-in page calls through JavaScript.
 */
class WebAuthBridge(private val callback: WebAuthCallback) {
    /**
     * Only annotated methods are reachable from the page's JavaScript.
     */
    @JavascriptInterface
    fun onTokenReceived(token: String) = callback.onTokenReceived(token)

    @JavascriptInterface
    fun onCancel() = callback.onCancel()

    @JavascriptInterface
    fun onError(errorType: String) = callback.onErrorType(errorType)

    @JavascriptInterface
    fun onLink(linkId: String) = callback.onLinkReceived(linkId)
}
