/*
 * Sends Nielsen measurement over the network. sendPayload turns a payload into a JSON body and
 * posts it to the configured endpoint, and sendEmmPing puts a session id into a URL template and
 * calls it with GET. Both hand their Retrofit call to one retry queue built over the device's
 * connection state. The queue's results are subscribed to once in init, so every answer that is
 * not a success is logged. Each call is set to run on the IO scheduler, and the queue decides when
 * it is subscribed.
 */
package com.veltavo.adtech.nielsen.dcr.repository

import com.veltavo.adtech.common.extensions.addTo
import com.veltavo.adtech.common.network.ApiClient
import com.veltavo.adtech.common.network.HttpRetryPolicy
import com.veltavo.adtech.common.network.NetworkConnectionProvider
import com.veltavo.adtech.common.network.createNetworkRetryQueue
import com.veltavo.adtech.nielsen.dcr.domain.NielsenPayload
import com.veltavo.adtech.nielsen.dcr.domain.booleanToYesNo
import com.veltavo.adtech.nielsen.dcr.domain.formatTimestamp
import com.veltavo.adtech.nielsen.dcr.domain.millisToSeconds
import com.veltavo.adtech.nielsen.dcr.module.NielsenRepository
import com.veltavo.adtech.nielsen.dcr.module.NielsenTracker
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url
import timber.log.Timber

/**
 * Posts payloads to [apiEndpoint] as JSON and calls EMM pings, one after another. Failed calls
 * are retried, and held back while the device is offline.
 */
class NielsenRepositoryImpl(
    apiClient: ApiClient,
    connection: NetworkConnectionProvider,
    private val apiEndpoint: String
) : NielsenRepository {

    private val api: NielsenApi = apiClient.retrofit.create(NielsenApi::class.java)
    /**
     * The payload posts and the EMM pings share this queue, so both follow the same
     * HttpRetryPolicy and the same connection state.
     */
    private val queue = createNetworkRetryQueue<ResponseBody>(connection.connectionState, HttpRetryPolicy())
    private val disposables = CompositeDisposable()

    init {
        // Only the status code of an unsuccessful answer is logged, and the body is never read.
        // Successful answers are ignored.
        queue.results.subscribe { response ->
            if (!response.isSuccessful) Timber.d("Nielsen call answered ${response.code()}")
        }.addTo(disposables)
    }

    override fun sendPayload(appId: String, sessionId: String, payload: NielsenPayload) {
        // The body is the string from toJson, sent with the application/json media type.
        val body = toJson(appId, sessionId, payload).toRequestBody("application/json".toMediaType())
        queue.submit(api.post(apiEndpoint, body).subscribeOn(Schedulers.io()))
    }

    override fun sendEmmPing(emmPingUrlTemplate: String, sessionId: String) {
        // String.replace swaps every {sessionId} in the template for the session id. A template
        // without the placeholder is called unchanged.
        queue.submit(api.get(emmPingUrlTemplate.replace("{sessionId}", sessionId)).subscribeOn(Schedulers.io()))
    }

    /**
     * Every payload gets seven common fields, with position turned into seconds. The DCR fields
     * are added only when the payload is a NielsenTracker.DcrPayload. Inside an ad, assetid is the
     * ad's own id and not the content's.
     */
    private fun toJson(appId: String, sessionId: String, payload: NielsenPayload): String {
        val json = JSONObject()
            .put("appid", appId)
            .put("sessionid", sessionId)
            .put("sessid", payload.sessid)
            .put("event", payload.event.value)
            .put("type", payload.type.value)
            .put("position", millisToSeconds(payload.position.toMillis()))
            .put("utc", payload.utc.formatTimestamp())
        (payload as? NielsenTracker.DcrPayload)?.let { dcr ->
            json.put("channelname", dcr.session.channelName)
                .put("islive", booleanToYesNo(dcr.session.isLiveStream).value)
                .put("mediacode", dcr.session.mediaCode)
                .put("assetid", dcr.ad?.assetId ?: dcr.content.assetId)
                .put("program", dcr.content.program)
                .put("title", dcr.content.title)
                .put("length", millisToSeconds(dcr.content.length.toMillis()))
                .put("airdate", dcr.content.airDate)
                .put("isfullepisode", dcr.content.isFullEpisode.value)
                .put("mediatype", dcr.content.mediaType)
            // adtype is the enum name in lower case, and fpid is the first-party id. Each key is
            // left out entirely when its value is null.
            dcr.ad?.let { json.put("adtype", it.adType.name.lowercase()) }
            dcr.firstPartyId?.let { json.put("fpid", it) }
        }
        return json.toString()
    }

    private interface NielsenApi {
        @POST
        fun post(@Url url: String, @Body body: RequestBody): Single<Response<ResponseBody>>

        @GET
        fun get(@Url url: String): Single<Response<ResponseBody>>
    }
}
