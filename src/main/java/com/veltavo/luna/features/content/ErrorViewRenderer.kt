/*
 * Contract for building an error view under a parent, with a retry callback.
 */
package com.veltavo.luna.features.content

import android.view.View
import android.view.ViewGroup
import com.veltavo.luna.presentation.models.ErrorState

interface ErrorViewRenderer {
    fun createView(parent: ViewGroup, errorState: ErrorState, retryHandler: () -> Unit): View
}
