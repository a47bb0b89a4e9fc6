package com.veltavo.luna.presentation.dialog

import android.app.Activity
import android.content.Intent

/**
 * Reads the result of a dialog shown by [DialogPresenter].
 */
object LunaDialogs {
    const val EXTRA_BUTTON = "LunaDialogs.BUTTON"
    const val BUTTON_POSITIVE = 1
    const val BUTTON_NEGATIVE = 2
    const val BUTTON_NEUTRAL = 3

    /**
     * Runs the action of the button that closed the dialog shown with [expectedRequestCode];
     * results of other requests, and a cancelled dialog, run [onCancel] only for this request.
     */
    fun handleResult(
        expectedRequestCode: Int,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        onPositive: () -> Unit = {},
        onNegative: () -> Unit = {},
        onNeutral: () -> Unit = {},
        onCancel: () -> Unit = {}
    ) {
        if (requestCode != expectedRequestCode) return
        if (resultCode != Activity.RESULT_OK) {
            onCancel()
            return
        }
        when (data?.getIntExtra(EXTRA_BUTTON, 0)) {
            BUTTON_POSITIVE -> onPositive()
            BUTTON_NEGATIVE -> onNegative()
            BUTTON_NEUTRAL -> onNeutral()
            else -> onCancel()
        }
    }

    /** Runs [onPositive] when the dialog of [expectedRequestCode] was confirmed. */
    fun onActivityResult(expectedRequestCode: Int, requestCode: Int, resultCode: Int, data: Intent?, onPositive: () -> Unit) =
        handleResult(expectedRequestCode, requestCode, resultCode, data, onPositive = onPositive)
}
