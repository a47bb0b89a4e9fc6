package com.veltavo.luna.features

import android.view.View
import android.view.ViewGroup
import com.veltavo.luna.presentation.models.ErrorState

/**
 * Shows the SDK's error views for the app's screens.
 */
class ReportingManager(private val contentFeature: ContentFeature) {

    /** The reporter for errors that the user can retry. */
    fun periodic(): ErrorReporter = ErrorReporter()

    inner class ErrorReporter {
        /**
         * Builds the error view for [errorState] in [parent]; [retry] runs when the user retries.
         * The caller adds the view.
         */
        fun showErrorDialog(parent: ViewGroup, errorState: ErrorState, retry: () -> Unit): View =
            contentFeature.content.createView(parent, errorState, retry)
    }
}
