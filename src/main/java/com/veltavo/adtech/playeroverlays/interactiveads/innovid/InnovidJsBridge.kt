/*
 * Exposes methods to JavaScript in a WebView. Both string methods hand their argument to the
 * presenter's string handleAdEvent, and progress reports are ignored.
 */
package com.veltavo.adtech.playeroverlays.interactiveads.innovid

import android.webkit.JavascriptInterface
import com.veltavo.adtech.playeroverlays.interactiveads.innovid.presenter.InnovidPresenter

internal class InnovidJsBridge(
    private val presenter: InnovidPresenter
) {

    /**
     * Only JavaScript calls these, which Android runs on a WebView background thread.
     */
    @Suppress("unused")
    @JavascriptInterface
    fun processAdEvent(event: String?) {
        presenter.handleAdEvent(event)
    }

    @Suppress("unused")
    @JavascriptInterface
    fun processAdPlaybackRequest(adUrl: String?) {
        presenter.handleAdEvent(adUrl)
    }

    @Suppress("unused")
    @JavascriptInterface
    fun processAdPlaybackProgress(position: Double, duration: Double) {}
}
