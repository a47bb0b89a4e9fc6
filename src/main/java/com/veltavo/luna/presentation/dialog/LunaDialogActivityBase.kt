/*
 * Reads the dialog's texts back from the Intent that DialogPresenter built, and turns a button
 * press into the activity result that LunaDialogs.handleResult decodes. Subclasses draw the dialog
 * from the protected properties and call the DialogEventListener methods.
 */
package com.veltavo.luna.presentation.dialog

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * The activity a [DialogPresenter] dialog runs in. It reads the dialog's texts from its intent and
 * returns the pressed button as its result; a cancelled dialog returns RESULT_CANCELED.
 */
abstract class LunaDialogActivityBase : AppCompatActivity(), DialogEventListener {

    protected val titleRes: Int? get() = intent.optionalInt(EXTRA_TITLE)
    protected val messageRes: Int? get() = intent.optionalInt(EXTRA_MESSAGE)
    protected val positiveRes: Int? get() = intent.optionalInt(EXTRA_POSITIVE)
    protected val negativeRes: Int? get() = intent.optionalInt(EXTRA_NEGATIVE)
    protected val neutralRes: Int? get() = intent.optionalInt(EXTRA_NEUTRAL)
    /**
     * A missing extra means the dialog can be cancelled.
     */
    protected val isCancelable: Boolean get() = intent.getBooleanExtra(EXTRA_CANCELABLE, true)

    /**
     * A missing extra gives null rather than 0, which tells a button that was left out from one
     * that was given.
     */
    private fun Intent.optionalInt(key: String): Int? = if (hasExtra(key)) getIntExtra(key, 0) else null

    private fun finishWith(button: Int) {
        // The button code goes in EXTRA_BUTTON. For example, a negative press returns RESULT_OK
        // with 2.
        setResult(Activity.RESULT_OK, Intent().putExtra(LunaDialogs.EXTRA_BUTTON, button))
    }

    override fun onPositiveClicked() = finishWith(LunaDialogs.BUTTON_POSITIVE)

    override fun onNegativeClicked() = finishWith(LunaDialogs.BUTTON_NEGATIVE)

    override fun onNeutralClicked() = finishWith(LunaDialogs.BUTTON_NEUTRAL)

    override fun onCanceled() {
        setResult(Activity.RESULT_CANCELED)
    }

    companion object {
        /**
         * These keys are shared with DialogPresenter, which writes them.
         */
        const val EXTRA_TITLE = "LunaDialog.TITLE"
        const val EXTRA_MESSAGE = "LunaDialog.MESSAGE"
        const val EXTRA_POSITIVE = "LunaDialog.POSITIVE"
        const val EXTRA_NEGATIVE = "LunaDialog.NEGATIVE"
        const val EXTRA_NEUTRAL = "LunaDialog.NEUTRAL"
        const val EXTRA_CANCELABLE = "LunaDialog.CANCELABLE"
    }
}
