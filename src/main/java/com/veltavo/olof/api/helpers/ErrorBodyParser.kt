package com.veltavo.olof.api.helpers

import com.veltavo.olof.api.ErrorBody
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Creates a parser for the [ErrorBody] that comes with a response.
 */
internal fun Json.createErrorParser(): (Response<ResponseBody>) -> ErrorBody? =
    { response: Response<ResponseBody> ->
        val errorBody = response.errorBody()?.string()
        if (errorBody != null) decodeFromString<ErrorBody?>(errorBody)
        else null
    }
