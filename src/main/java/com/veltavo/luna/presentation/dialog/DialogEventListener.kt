package com.veltavo.luna.presentation.dialog

/**
 * Told which button of a dialog was pressed, or that it was cancelled.
 */
interface DialogEventListener {
    fun onPositiveClicked()
    fun onNegativeClicked()
    fun onNeutralClicked()
    fun onCanceled()
}
