package com.veltavo.tve.data.model.events

import android.os.Build
import com.veltavo.android.events.DiscoveryEvent
import com.veltavo.android.events.exceptions.DiscoveryEventsException
import com.veltavo.android.events.exceptions.RecoverableException
import com.veltavo.android.events.interfaces.IDiscoveryEventHandler
import com.veltavo.android.events.interfaces.IHttpService
import com.veltavo.luna.LunaSdk
import com.veltavo.tve.AppConfig
import com.veltavo.tve.domain.usecases.ConfigManager
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import timber.log.Timber
import java.io.IOException

/**
 * A local implementation of [IHttpService] to send data to discovery events SDK. Uses an OKHTTP client
 * to construct and send events to the configured events endpoint. [onError] logs any
 * [DiscoveryEventsException] it receives.
 */
@Instrumented
class HttpService(
    private val lunaSDK: LunaSdk,
    private val getConfigUseCase: ConfigManager,
    private val client: OkHttpClient
) : IHttpService {

    private val requestType = "application/json; charset=utf-8".toMediaType()

    override fun onError(exception: DiscoveryEventsException) {
        Timber.tag("Events").e(exception)
    }

    override fun sendData(list: List<DiscoveryEvent?>?, eventHandler: IDiscoveryEventHandler?, lastSentTimeStamp: Long) {
        // A missing events config gives an empty endpoint, which usableEndpointAndToken rejects,
        // so nothing is sent.
        val endpoint: String = getConfigUseCase.customConfig.events?.endpoint ?: ""
        val token: String = lunaSDK.authentication.token
        // A null or empty list or an unusable endpoint or token returns without calling
        // eventHandler, so neither onSuccess nor onError fires.
        if (!list.isNullOrEmpty() && usableEndpointAndToken(endpoint, token)) {
            val jsonArray = Gson().toJson(list)
            Timber.tag("Events").d(jsonArray)
            val body = jsonArray.toRequestBody(requestType)
            val request: Request = Request.Builder()
                .url(endpoint)
                .post(body)
                .addHeader("Authorization", "Bearer $token")
                .addHeader("X-Disco-Client", getClientHeader())
                .build()
            // enqueue runs the call asynchronously, so both callbacks arrive on an OkHttp thread
            // rather than the caller's thread.
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Timber.tag("Events").e(e)
                    // Transport failures such as timeouts or no connection are reported to the
                    // handler as RecoverableException.
                    eventHandler?.onError(RecoverableException(e))
                }

                // OkHttp calls onResponse for any HTTP status, so only a 2xx reply reaches
                // onSuccess with lastSentTimeStamp; other statuses are reported to onError.
                override fun onResponse(call: Call, response: Response) {
                    // string() reads the whole body and closes it, which releases the connection.
                    Timber.tag("Events").d(response.body?.string());
                    if (response.isSuccessful) eventHandler?.onSuccess(lastSentTimeStamp)
                    else eventHandler?.onError(RecoverableException(IOException("HTTP ${response.code}")))
                }
            })
        }
    }

    /**
     * Constructs the client header string that will be used to identify the different clients:
     * ANDROIDTV, ANDROID, FIRETV.
     */
    private fun getClientHeader(): String {
        // The mobile form factor wins over amazonOS, so an Amazon phone or tablet still reports
        // ANDROID.
        val headerpt1 = if (AppConfig.mobileFormFactor) ANDROID
        else {
            if (AppConfig.amazonOS) FIRETV
            else ANDROIDTV
        }
        // For example, "FIRETV:9:hgtv:3.9.1" on a Fire TV device whose release string is "9".
        return "$headerpt1:${Build.VERSION.RELEASE}:hgtv:3.9.1"
    }

    private fun usableEndpointAndToken(endpoint: String, token: String): Boolean {
        val useable = endpoint.isNotEmpty() && token.isNotEmpty()
        if (!useable) Timber.tag("Events").d("Endpoint or token was empty")
        return useable
    }

    companion object {
        private const val ANDROID = "ANDROID"
        private const val ANDROIDTV = "ANDROIDTV"
        private const val FIRETV = "FIRETV"
    }
}
