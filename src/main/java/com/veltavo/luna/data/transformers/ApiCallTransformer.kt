package com.veltavo.luna.data.transformers

import com.veltavo.luna.data.SonicRetryPredicate
import com.veltavo.sonicclient.SonicClient
import com.veltavo.sonicclient.handlers.TokenHandler
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import org.reactivestreams.Publisher

/**
 * Runs a content API call with a session: without a session token one is fetched first. A call
 * that fails is run again (token fetch included) when [retryPredicate] allows it.
 */
class ApiCallTransformer<T>(
    private val sonicClient: SonicClient,
    private val tokenHandler: TokenHandler,
    private val retryPredicate: SonicRetryPredicate
) : SingleTransformer<T, T>, FlowableTransformer<T, T>, CompletableTransformer {

    private fun ensureToken(): Completable = Completable.defer {
        if (tokenHandler.token.isNullOrEmpty()) sonicClient.getToken().ignoreElement() else Completable.complete()
    }

    override fun apply(upstream: Single<T>): SingleSource<T> = ensureToken().andThen(upstream).retry(retryPredicate)

    override fun apply(upstream: Flowable<T>): Publisher<T> = ensureToken().andThen(upstream).retry(retryPredicate)

    override fun apply(upstream: Completable): CompletableSource =
        ensureToken().andThen(upstream).toSingleDefault(Unit).retry(retryPredicate).ignoreElement()

    /** Builds the transformer for the current client. */
    class Builder(private val tokenHandler: TokenHandler, private val retryPredicate: SonicRetryPredicate) {
        fun <T> build(sonicClient: SonicClient): ApiCallTransformer<T> = ApiCallTransformer(sonicClient, tokenHandler, retryPredicate)
    }
}
