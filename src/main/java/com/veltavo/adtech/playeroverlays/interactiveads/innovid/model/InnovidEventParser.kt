/*
 * Maps Innovid WebView event names to presenter events using exact, case-sensitive matching.
 * "iroll-back-pressed" and any unknown name give null, and the presenter then publishes nothing.
 */
package com.veltavo.adtech.playeroverlays.interactiveads.innovid.model

import com.veltavo.adtech.playeroverlays.interactiveads.innovid.presenter.InnovidPresenterEvent

internal class InnovidEventParser {

    fun parse(event: String): InnovidPresenterEvent? {
        return when (event) {
            "iroll-ended" -> InnovidPresenterEvent.Ended
            "iroll-failed" -> InnovidPresenterEvent.Failed
            "iroll-expand" -> InnovidPresenterEvent.Expand
            "iroll-collapse" -> InnovidPresenterEvent.Collapse
            "iroll-back-pressed" -> null
            else -> null
        }
    }
}
