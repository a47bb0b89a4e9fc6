/*
 * Turns API failures into user-facing ErrorModel values made of a title, a description and button
 * text loaded from string resources. It also reports each model through ErrorReporter as the model
 * is built. mapError chooses a mapper by error type: client, server and 401 errors get their own
 * wording, and anything else falls back to mapGenericError, which picks offline or default text
 * based on connectivity. statusCode is shared state: the server and 401 mappers write it before
 * createErrorModel reads it for the report, and the other paths leave it at its previous value,
 * which is 0 on a new instance.
 */
package com.veltavo.tve.ui.components.utils.helper

import android.content.Context
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.luna.mappers.ApiErrorType
import com.veltavo.luna.presentation.models.ErrorState
import com.veltavo.tve.presentation.utils.ConnectivityUtils
import com.veltavo.tve.ui.components.models.ErrorModel
import com.veltavo.tve.ui.components.utils.ErrorCategory
import com.veltavo.tve.ui.components.utils.ErrorPrefix
import com.veltavo.tve.ui.components.utils.ErrorReporter
import com.welrevel.watcher.R
import java.net.HttpURLConnection

class ErrorMapper {

    companion object

    /** Last server-side status code, reported along with each mapped error. */
    @JvmField
    var statusCode = 0

    /**
     * Only ErrorState.ApiError is examined further; every other ErrorState, and any ApiError whose
     * type is not client, server or unauthorized, gets the generic model.
     */
    fun mapError(
        context: Context,
        error: ErrorState
    ) = when (error) {
        is ErrorState.ApiError -> {
            when (error.errorType) {
                is ApiErrorType.HttpClientError -> mapHttpError(
                    (error.errorType as ApiErrorType.HttpClientError),
                    context
                )
                is ApiErrorType.HttpServerError -> mapServerError(
                    (error.errorType as ApiErrorType.HttpServerError),
                    context
                )
                is ApiErrorType.UnauthorizedError -> mapUnauthorizedError(context)
                else -> mapGenericError(context)
            }
        }
        else -> mapGenericError(context)
    }

    /**
     * Handles only 400, 403, 404 and 409. Any other client code, such as 429, goes to
     * mapGenericError, so its wording depends on connectivity.
     */
    fun mapHttpError(
        clientError: ApiErrorType.HttpClientError,
        context: Context
    ) = when (clientError.code) {
        // A 400 uses the same network title, copy and button as the offline case in
        // mapGenericError.
        HttpURLConnection.HTTP_BAD_REQUEST -> {
            createErrorModel(
                title = context.resources.getString(R.string.network_error_title),
                description = context.resources.getString(R.string.network_error_copy),
                ctaText = context.resources.getString(R.string.network_error_cta)
            )
        }
        HttpURLConnection.HTTP_FORBIDDEN -> {
            createErrorModel(
                context.resources.getString(R.string.error_403_title),
                context.resources.getString(R.string.error_403_message),
                context.resources.getString(R.string.player_error_retry)
            )
        }
        HttpURLConnection.HTTP_NOT_FOUND -> {
            createErrorModel(
                title = context.resources.getString(R.string.error_404_title),
                description = context.resources.getString(R.string.general_error_message),
                ctaText = context.resources.getString(R.string.player_error_retry)
            )
        }
        HttpURLConnection.HTTP_CONFLICT -> {
            createErrorModel(
                title = context.resources.getString(R.string.error_409_title),
                description = context.resources.getString(R.string.error_409_message),
                ctaText = context.resources.getString(R.string.player_error_retry)
            )
        }
        else -> {
            mapGenericError(context)
        }
    }

    /**
     * Nothing here sets statusCode, so the report carries whatever code was last stored on this
     * instance.
     */
    fun mapGenericError(
        context: Context
    ) = if (!ConnectivityUtils.isConnected(context)) {
        createErrorModel(
            title = context.resources.getString(R.string.network_error_title),
            description = context.resources.getString(R.string.network_error_copy),
            ctaText = context.resources.getString(R.string.network_error_cta)
        )
    } else {
        // When the device is online, the title is empty and only the default message and retry
        // text are shown.
        createErrorModel(
            title = "",
            context.resources.getString(R.string.error_default_message),
            context.resources.getString(R.string.player_error_retry)
        )
    }

    fun mapServerError(
        serverError: ApiErrorType.HttpServerError,
        context: Context
    ): ErrorModel {
        // This is set before any model is built because createErrorModel reads it for the report.
        // It is also set for codes that fall through to the generic model: a 502 stores 502, then
        // mapGenericError builds the model and reports errorCode "502".
        statusCode = serverError.code
        return when (serverError.code) {
            HttpURLConnection.HTTP_UNAVAILABLE -> {
                createErrorModel(
                    context.resources.getString(R.string.error_503_title),
                    context.resources.getString(R.string.general_error_message),
                    context.resources.getString(R.string.player_error_retry)
                )
            }
            HttpURLConnection.HTTP_INTERNAL_ERROR -> {
                createErrorModel(
                    context.resources.getString(R.string.error_500_title),
                    context.resources.getString(R.string.general_error_message),
                    context.resources.getString(R.string.player_error_retry)
                )
            }
            else -> {
                mapGenericError(context)
            }
        }
    }

    fun mapUnauthorizedError(context: Context): ErrorModel {
        // A 401 has no code of its own in ApiErrorType.UnauthorizedError here, so the constant is
        // stored to make the report carry "401".
        statusCode = HttpURLConnection.HTTP_UNAUTHORIZED
        return createErrorModel(
            context.resources.getString(R.string.error_401_title),
            context.resources.getString(R.string.error_401_message),
            context.resources.getString(R.string.player_error_retry)
        )
    }

    /**
     * Every call sends exactly one report, so each mapped error is reported once at the moment its
     * model is created.
     */
    fun createErrorModel(title: String, description: String, ctaText: String): ErrorModel {
        // The button text is used for both fields of the single call-to-action entry.
        val ctaList = listOf(ErrorPayload.ErrorCTA(ctaText, ctaText))
        ErrorReporter().reportError(
            actionType = ErrorPayload.ActionType.USER_FACING,
            typePrefix = ErrorPrefix.GENERAL,
            typePostfix = ErrorCategory.APIERROR,
            errorCode = statusCode.toString(),
            errorName = "Technical Error",
            errorMessage = description,
            errorActions = ctaList
        )

        return ErrorModel(title, description, ctaText)
    }
}
