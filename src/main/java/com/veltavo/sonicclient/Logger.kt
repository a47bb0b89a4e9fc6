package com.veltavo.sonicclient

/**
 * Where the API client writes its debug and error lines.
 */
interface Logger {
    fun d(tag: String, message: String)

    fun e(tag: String, message: String, throwable: Throwable?)
}
