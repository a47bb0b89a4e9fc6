/*
 * Builds the error screen for an ErrorState: it inflates the error layout, wires the retry button
 * to the caller's handler, and sets the text from a format string filled with a message chosen per
 * state.
 */
package com.veltavo.luna.features.content

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veltavo.luna.LayoutRes
import com.veltavo.luna.ResourceIds
import com.veltavo.luna.StringRes
import com.veltavo.luna.mappers.ApiErrorType
import com.veltavo.luna.presentation.models.ErrorState

class ErrorViewInflater : ErrorViewRenderer {

    override fun createView(parent: ViewGroup, errorState: ErrorState, retryHandler: () -> Unit): View {
        // Passing false gives the view the parent's layout params but leaves attaching it to the
        // caller.
        val errorView = LayoutInflater.from(parent.context).inflate(LayoutRes.ERROR_VIEW, parent, false)
        errorView.findViewById<View>(ResourceIds.ERROR_VIEW_BTN_RETRY).setOnClickListener {
            retryHandler()
        }
        // The when must cover every ErrorState subtype; thrown errors fall back to fixed text if
        // their message is null, and Empty gives an empty string.
        var errorMessage = when (errorState) {
            is ErrorState.ApiError -> describeError(errorState)
            is ErrorState.Unknown -> errorState.throwable.message ?: "Unknown error"
            is ErrorState.VideoFetch -> errorState.throwable.message ?: "Video Fetching error"
            is ErrorState.Empty -> ""
        }
        errorView.findViewById<TextView>(ResourceIds.ERROR_VIEW_TXT_ERROR).text =
                parent.context.getString(StringRes.ERROR_VIEW_TXT_ERROR, errorMessage)
        return errorView
    }

    /**
     * Labels the error's value by ApiErrorType, e.g. an HttpServerError with value v gives
     * "LunaServerError v".
     */
    fun describeError(apiError: ErrorState.ApiError) =
            apiError.type.let { type ->
                when(type) {
                    is ApiErrorType.HttpClientError -> "LunaClientError ${type.value}"
                    is ApiErrorType.HttpServerError -> "LunaServerError ${type.value}"
                    is ApiErrorType.UnauthorizedError -> "LunaUnauthenticatedError ${type.value}"
                    is ApiErrorType.UnexpectedError -> "LunaUnexpectedError ${type.value}"
                }
            }
}
