package com.veltavo.adtech.common

import io.reactivex.functions.BiFunction

/**
 * Keeps only the latest item of the other source.
 */
class PluckSecond<U : Any, R : Any> : BiFunction<U, R, R> {
    override fun apply(first: U, second: R): R = second
}
