package com.veltavo.sonicclient.rx

import org.json.JSONObject
import retrofit2.Response

/**
 * A failed call to the content API. For an HTTP error, the server's JSON:API error document is
 * kept in [errorJson] and its first error gives the code, title and detail.
 */
class SonicException(
    message: String?,
    val errorType: ErrorType,
    val httpCode: Int = 0,
    val response: Response<*>? = null,
    val errorJson: JSONObject? = null,
    val errorBody: String? = null,
    val originalError: Throwable? = null
) : RuntimeException(message, originalError) {

    enum class ErrorType {
        HTTP,
        NETWORK,
        UNEXPECTED
    }

    private val firstError: JSONObject?
        get() = errorJson?.optJSONArray("errors")?.optJSONObject(0)

    val errorCode: String?
        get() = firstError?.optString("code")?.takeIf { it.isNotEmpty() }

    val errorTitle: String?
        get() = firstError?.optString("title")?.takeIf { it.isNotEmpty() }

    val errorDetail: String?
        get() = firstError?.optString("detail")?.takeIf { it.isNotEmpty() }

    val sonicErrorCode: String?
        get() = errorCode
}
