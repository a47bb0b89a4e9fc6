package com.veltavo.adtech.common

/**
 * A value that may be missing. RxJava 2 streams cannot carry null, so a nullable result travels
 * as an OptionalResult and the absent ones are filtered out with ofType(Present).
 */
sealed class OptionalResult<out T> {
    data class Present<out T>(val value: T) : OptionalResult<T>()

    object Absent : OptionalResult<Nothing>() {
        override fun toString(): String = "Absent"
    }
}

fun <T> T?.toOptionalResult(): OptionalResult<T> =
    if (this == null) OptionalResult.Absent else OptionalResult.Present(this)

fun <T> OptionalResult<T>.orNull(): T? = (this as? OptionalResult.Present<T>)?.value
