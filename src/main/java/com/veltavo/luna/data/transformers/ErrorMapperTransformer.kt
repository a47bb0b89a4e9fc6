/*
 * Rewraps the error of a Single, Flowable or Completable into whatever
 * ErrorMapper.toMappedException makes of it, and leaves items and completion as they are. One
 * class serves all three RxJava transformer interfaces. The Builder holds one ErrorMapper and
 * makes a new typed instance on each build call.
 */
package com.veltavo.luna.data.transformers

import com.veltavo.luna.mappers.ErrorMapper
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
 * Turns the failures of a content API call into the SDK's mapped errors.
 */
class ErrorMapperTransformer<T> internal constructor(
    private val errorMapper: ErrorMapper
) : SingleTransformer<T, T>, FlowableTransformer<T, T>, CompletableTransformer {

    /**
     * onErrorResumeNext replaces only the error signal with a new error, so upstream values still
     * pass through and a success is never turned into a failure.
     */
    override fun apply(upstream: Single<T>): SingleSource<T> =
        upstream.onErrorResumeNext { Single.error(errorMapper.toMappedException(it)) }

    override fun apply(upstream: Flowable<T>): Publisher<T> =
        upstream.onErrorResumeNext { error: Throwable -> Flowable.error(errorMapper.toMappedException(error)) }

    override fun apply(upstream: Completable): CompletableSource =
        upstream.onErrorResumeNext { Completable.error(errorMapper.toMappedException(it)) }

    class Builder internal constructor(private val errorMapper: ErrorMapper) {
        fun <T> build(): ErrorMapperTransformer<T> = ErrorMapperTransformer(errorMapper)
    }
}
