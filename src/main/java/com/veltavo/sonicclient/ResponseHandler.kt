/*
 * Two steps sit between a call and its caller: opening a JSON:API document to its data, and
 * turning any error into a SonicException. ResponseTransformerFactory chains both onto every call.
 */
package com.veltavo.sonicclient

import com.github.jasminb.jsonapi.JSONAPIDocument
import com.veltavo.sonicclient.handlers.MetaHandler
import com.veltavo.sonicclient.model.SMeta
import com.veltavo.sonicclient.rx.SonicException
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import java.io.IOException

/**
 * Reads the content API's answers: hands a document's meta to the [metaHandler] and its data to
 * the caller, and turns failures into [SonicException]s.
 */
class ResponseHandler(private val metaHandler: MetaHandler) {

    /**
     * The meta is handed on before the data is checked. So it is recorded even when the document
     * is empty and this method throws an UNEXPECTED error.
     */
    fun <T> handleDocument(document: JSONAPIDocument<T>): T {
        document.meta?.let { meta -> metaHandler.setMeta(SMeta(meta)) }
        return document.get()
            ?: throw SonicException("The document has no data", SonicException.ErrorType.UNEXPECTED)
    }

    /**
     * A SonicException is returned unchanged, so applying this more than once never wraps an error
     * twice. An HttpException keeps its status code, the Retrofit response, the raw error body and
     * that body parsed as a JSON object. An IOException becomes NETWORK, and anything else becomes
     * UNEXPECTED.
     */
    fun toSonicException(error: Throwable): SonicException = when (error) {
        is SonicException -> error
        is HttpException -> {
            val response = error.response()
            // OkHttp's string() consumes the body, so it is read once and the same text feeds both
            // errorJson and errorBody. A body that cannot be read leaves both null.
            val body = response?.errorBody()?.readText()
            SonicException(
                message = error.message(),
                errorType = SonicException.ErrorType.HTTP,
                httpCode = error.code(),
                response = response,
                errorJson = body?.toJsonObject(),
                errorBody = body,
                originalError = error
            )
        }
        is IOException -> SonicException(error.message, SonicException.ErrorType.NETWORK, originalError = error)
        else -> SonicException(error.message, SonicException.ErrorType.UNEXPECTED, originalError = error)
    }

    private fun ResponseBody.readText(): String? = try {
        string()
    } catch (e: IOException) {
        null
    }

    /**
     * Text that is not a JSON object, such as an HTML error page, gives a null errorJson and no
     * exception.
     */
    private fun String.toJsonObject(): JSONObject? = try {
        JSONObject(this)
    } catch (e: JSONException) {
        null
    }
}
