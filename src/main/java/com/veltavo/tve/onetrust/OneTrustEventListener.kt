/*
 * Routes three OneTrust consent events (banner accept-all, preference-center accept-all and
 * confirm-choices) to one replaceable callback; when no callback is set, the events are ignored.
 */
package com.veltavo.tve.onetrust

class OneTrustEventListener : OneTrustListenerBase() {
    private var acceptAllCallback: (() -> Unit)? = null

    fun setAcceptAllCallback(callback: (() -> Unit)?) {
        acceptAllCallback = callback
    }

    override fun onBannerClickedAcceptAll() {
        acceptAllCallback?.invoke()
    }

    override fun onPreferenceCenterAcceptAll() {
        acceptAllCallback?.invoke()
    }

    override fun onPreferenceCenterConfirmChoices() {
        acceptAllCallback?.invoke()
    }
}
