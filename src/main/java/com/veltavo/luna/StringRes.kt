/*
 * Exposes the SDK's string resource ids through getters on R.string. ERROR_VIEW_TXT_ERROR here is
 * a string id, not the view id of the same name in ResourceIds.
 */
package com.veltavo.luna

/**
 * The SDK's strings.
 */
object StringRes {
    val ERROR_VIEW_TXT_ERROR: Int get() = R.string.luna_error_message
    val debugServerError: Int get() = R.string.luna_debug_server_error
    val genericErrorTitle: Int get() = R.string.luna_generic_error_title
    val genericErrorPrompt: Int get() = R.string.luna_generic_error_prompt
    val genericErrorCancel: Int get() = R.string.luna_generic_error_cancel
    val genericErrorRetry: Int get() = R.string.luna_generic_error_retry
}
