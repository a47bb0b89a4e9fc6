/*
 * Lists the four outcomes the Innovid parser can produce. Each is a singleton object, so compare
 * by identity or type.
 */
package com.veltavo.adtech.playeroverlays.interactiveads.innovid.presenter

sealed class InnovidPresenterEvent {
    object Failed : InnovidPresenterEvent()
    object Ended : InnovidPresenterEvent()
    object Expand : InnovidPresenterEvent()
    object Collapse : InnovidPresenterEvent()
}
