package com.veltavo.luna.mappers

/**
 * An error answer of the content API, with the status code ([code], also [value]) and the error
 * the API sent.
 */
sealed class ApiErrorType(
    message: String?,
    cause: Throwable?,
    val code: Int,
    val errorCode: String?,
    val errorTitle: String?,
    val errorDetail: String?,
    val errorBody: String?
) : MappedException(message, cause) {

    val value: Int get() = code

    class HttpClientError(
        message: String?, cause: Throwable?, httpCode: Int, errorCode: String?, errorTitle: String?,
        errorDetail: String?, errorBody: String?
    ) : ApiErrorType(message, cause, httpCode, errorCode, errorTitle, errorDetail, errorBody)

    class HttpServerError(
        message: String?, cause: Throwable?, httpCode: Int, errorCode: String?, errorTitle: String?,
        errorDetail: String?, errorBody: String?
    ) : ApiErrorType(message, cause, httpCode, errorCode, errorTitle, errorDetail, errorBody)

    /** A 401: the user's token was not accepted. */
    class UnauthorizedError(
        message: String?, cause: Throwable?, errorCode: String?, errorTitle: String?, errorDetail: String?,
        errorBody: String?
    ) : ApiErrorType(message, cause, 401, errorCode, errorTitle, errorDetail, errorBody)

    open class UnexpectedError(
        message: String?, cause: Throwable?, httpCode: Int, errorCode: String?, errorTitle: String?,
        errorDetail: String?, errorBody: String?
    ) : ApiErrorType(message, cause, httpCode, errorCode, errorTitle, errorDetail, errorBody)

    /** A status outside the client and server error ranges. */
    class UnknownError(
        message: String?, cause: Throwable?, httpCode: Int, errorCode: String?, errorTitle: String?,
        errorDetail: String?, errorBody: String?
    ) : UnexpectedError(message, cause, httpCode, errorCode, errorTitle, errorDetail, errorBody)
}
