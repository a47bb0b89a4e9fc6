/*
 * Exposes the SDK's layout resource ids through getters on R.layout; the error view layout goes
 * with the view ids in ResourceIds.
 */
package com.veltavo.luna

/**
 * The SDK's layouts.
 */
object LayoutRes {
    val ERROR_VIEW: Int get() = R.layout.luna_error_view
    val lunaModalActivity: Int get() = R.layout.luna_activity_modal
    val lunaWebAuth: Int get() = R.layout.luna_fragment_web_auth
    val activityDebug: Int get() = R.layout.luna_activity_debug
    val fragmentDebug: Int get() = R.layout.luna_fragment_debug
    val pageItem: Int get() = R.layout.luna_debug_page_item
    val dropDownItem: Int get() = R.layout.luna_debug_drop_down_item
}
