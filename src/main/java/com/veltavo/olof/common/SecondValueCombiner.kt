/*
 * BiFunction that ignores its first argument and returns the second unchanged.
 */
package com.veltavo.olof.common

import io.reactivex.functions.BiFunction

class SecondValueCombiner<A : Any, B : Any> : BiFunction<A, B, B> {
	override fun apply(a: A, b: B): B = b
}
