package com.veltavo.common.webview

import android.webkit.WebView

object WebViewHelper {
    /**
     * Shows an HTML document given as text.
     */
    fun loadHtml(webView: WebView, html: String) {
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }
}
