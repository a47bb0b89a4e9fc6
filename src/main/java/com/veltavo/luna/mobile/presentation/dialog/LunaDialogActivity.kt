/*
 * Dialog host activity that shows a LunaDialogFragment built from the base class's resource
 * fields. After any button press or a cancel, it runs the base handler and then finishes itself.
 */
package com.veltavo.luna.mobile.presentation.dialog

import android.os.Bundle
import com.veltavo.luna.presentation.dialog.LunaDialogActivityBase

class LunaDialogActivity : LunaDialogActivityBase() {

    override fun onPositiveClicked() {
        super.onPositiveClicked()
        finish()
    }

    override fun onNegativeClicked() {
        super.onNegativeClicked()
        finish()
    }

    override fun onNeutralClicked() {
        super.onNeutralClicked()
        finish()
    }

    override fun onCanceled() {
        super.onCanceled()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is skipped when the activity is recreated, because the fragment manager restores
        // the dialog that was already shown. Showing it again would create a duplicate.
        if (savedInstanceState == null) {
            LunaDialogFragment
                .newInstance(titleRes, messageRes, positiveRes, negativeRes, neutralRes, isCancelable)
                .show(supportFragmentManager, LunaDialogFragment::class.java.name)
        }
    }
}
