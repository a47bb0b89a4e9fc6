/*
 * Holds one error event for display: code, prefix, category and action type, plus a mutable
 * display mode, message and action list.
 */
package com.veltavo.tve.ui.components.utils

import com.veltavo.android.events.payloads.ErrorPayload

data class ErrorEventDataModel(
    val actionType: ErrorPayload.ActionType,
    val typePrefix: ErrorPrefix,
    val typePostfix: ErrorCategory,
    val errorCode: String,
    val errorName: String = "",
    var display: ErrorDisplayMode,
    var errorMessage: String = "",
    var errorActions: List<ErrorPayload.ErrorCTA>? = null,
    val severity: ErrorPayload.Severity = ErrorPayload.Severity.ERROR,
    val contentId: String = ""
)
