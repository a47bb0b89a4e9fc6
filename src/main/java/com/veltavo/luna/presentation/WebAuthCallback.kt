package com.veltavo.luna.presentation

/**
 * What the web sign-in page reports back to the app.
 */
interface WebAuthCallback {
    /** The sign-in completed with [token]. */
    fun onTokenReceived(token: String)

    /** The user left the sign-in page. */
    fun onCancel()

    fun onErrorType(errorType: String)

    /** The page asked the app to open the page with alias [linkId]. */
    fun onLinkReceived(linkId: String)
}
