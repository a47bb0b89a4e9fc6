package com.veltavo.adtech.common

import io.reactivex.functions.BiFunction

/**
 * Combines an item with the latest item of another source into a pair.
 */
class Paired<U : Any, R : Any> : BiFunction<U, R, Pair<U, R>> {
    override fun apply(first: U, second: R): Pair<U, R> = first to second
}
