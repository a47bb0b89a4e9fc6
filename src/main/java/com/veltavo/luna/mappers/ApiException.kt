package com.veltavo.luna.mappers

/**
 * A failed API request, by kind, with its status [code].
 */
sealed class ApiException(message: String?, val code: Int) : Exception(message) {
    class ClientError(message: String?, code: Int) : ApiException(message, code)
    class ServerError(message: String?, code: Int) : ApiException(message, code)
    class RequestError(message: String?, code: Int) : ApiException(message, code)
}
