/*
 * Turns failures into log entries through the optional logger. A SonicException gets a multi-line
 * report: realm, request URL, the X-disco-id header and sonic error code when present, then the
 * error body. An HttpException gets a one-line status code and message. Any other throwable is not
 * logged, and nothing is logged while logger is null.
 */
package com.veltavo.sonicclient.handlers

import com.veltavo.sonicclient.Logger
import com.veltavo.sonicclient.rx.SonicException
import retrofit2.HttpException

class ErrorLogger(
    var logger: Logger?,
    var realm: String? = null
) {

    companion object {
        private val TAG = ErrorLogger::class.java.simpleName
    }

    fun logError(error: Throwable) {
        if (error is SonicException) {
            var errorMessage = ""
            try {
                errorMessage = "\nError from SONIC backend\n"
                errorMessage += "Realm: ${realm} \n"
                errorMessage += "Calling url: \n"
                errorMessage += error.response?.raw()?.request?.url

                val xDiscoId = error.response?.headers()?.get("X-disco-id")
                if (xDiscoId != null) {
                    errorMessage += "\nX-disco-id: ${xDiscoId} \n"
                }

                if (error.sonicErrorCode != null) {
                    errorMessage += "Sonic errors code: ${error.sonicErrorCode} \n"
                }

                errorMessage += "Error response body:\n"

                error.errorJson?.let {
                    errorMessage += "${it.toString(4)}\n"
                }

                // Without parsed JSON, the report falls back to the raw error body, then to the
                // exception message. OkHttp lets a response body be read only once.
                if (error.errorJson == null) {

                    val errorBody = error.response?.errorBody()?.string()
                    errorMessage += if (errorBody != null) {
                        errorBody
                    } else {
                        "Generic errors: ${error.message}"
                    }
                }
            } catch (e: Throwable) {
                // If building the report throws, the cause is appended to whatever text was
                // already built.
                errorMessage += "Error constructing the errors report: $e"
            } finally {
                // Runs in finally, so a partial report is still logged even after a failure.
                logger?.e(TAG, errorMessage, error)
            }
        } else if (error is HttpException) {
            logger?.e(TAG, "Http Exception ( ${error.code()} ): ${error.message()}", error)
        }
    }
}
