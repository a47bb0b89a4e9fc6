package com.veltavo.tve.utils

import com.veltavo.luna.mappers.ApiErrorType
import com.veltavo.tve.ui.components.models.errormodel.AuthorizationError
import io.reactivex.Single
import java.net.HttpURLConnection

/**
 * Maps a failure of the SDK start to the error the splash screen shows: access refused by the
 * API (HTTP 403, as for a blocked region) becomes AuthorizationError; anything else passes through.
 */
object ErrorMapper {
    fun <T> mapError(throwable: Throwable): Single<T> = Single.error(
        if (throwable is ApiErrorType.HttpClientError && throwable.code == HttpURLConnection.HTTP_FORBIDDEN) {
            AuthorizationError()
        } else {
            throwable
        }
    )
}
