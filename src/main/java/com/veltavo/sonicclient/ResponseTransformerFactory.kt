/*
 * Supplies the transformers that each client call applies with compose on its Retrofit Flowable or
 * Single. The document transformer opens each document through ResponseHandler.handleDocument and
 * then applies the error transformer. Both transformers share toLoggedException, so each failure
 * is converted and logged once on its way downstream.
 */
package com.veltavo.sonicclient

import com.github.jasminb.jsonapi.JSONAPIDocument
import com.veltavo.sonicclient.handlers.ErrorLogger
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Single
import io.reactivex.SingleTransformer
import org.reactivestreams.Publisher

/**
 * The steps every call of the client goes through: documents are opened to their data, and every
 * failure is logged and arrives as a SonicException.
 */
class ResponseTransformerFactory(
    private val errorLogger: ErrorLogger,
    private val responseHandler: ResponseHandler
) {
    fun <T : Any> apiDocumentTransformer(): ApiDocumentTransformer<T> = ApiDocumentTransformer()

    fun <T : Any> errorHandlerTransformer(): ErrorHandlerTransformer<T> = ErrorHandlerTransformer()

    inner class ApiDocumentTransformer<T : Any> :
        FlowableTransformer<JSONAPIDocument<T>, T>,
        SingleTransformer<JSONAPIDocument<T>, T> {

        // The error step comes after map. A document with no data, which handleDocument rejects by
        // throwing, is therefore logged and delivered like a network or HTTP failure.
        override fun apply(upstream: Flowable<JSONAPIDocument<T>>): Publisher<T> =
            upstream.map { responseHandler.handleDocument(it) }.compose(ErrorHandlerTransformer())

        override fun apply(upstream: Single<JSONAPIDocument<T>>): Single<T> =
            upstream.map { responseHandler.handleDocument(it) }.compose(ErrorHandlerTransformer())
    }

    inner class ErrorHandlerTransformer<T : Any> : FlowableTransformer<T, T>, SingleTransformer<T, T> {

        /**
         * The error is replaced, not swallowed: downstream still receives onError, now carrying
         * the SonicException.
         */
        override fun apply(upstream: Flowable<T>): Publisher<T> =
            upstream.onErrorResumeNext { error: Throwable -> Flowable.error(toLoggedException(error)) }

        override fun apply(upstream: Single<T>): Single<T> =
            upstream.onErrorResumeNext { error: Throwable -> Single.error(toLoggedException(error)) }
    }

    /**
     * The error is converted first and then logged, so the logger always receives a
     * SonicException.
     */
    private fun toLoggedException(error: Throwable) =
        responseHandler.toSonicException(error).also { errorLogger.logError(it) }
}
