package com.veltavo.olof.api

/**
 * How a post of logs to the API ended.
 */
enum class ApiResult {
    SUCCESS,
    BAD_REQUEST,
    UNAUTHORIZED,
    SIZE_LIMITED,
    RATE_LIMITED,
    UNKNOWN_SERVER_ERROR,
    NO_CONNECTION,
    UNKNOWN_CLIENT_ERROR
}
