package com.veltavo.tve.utils

import android.content.Context
import java.util.WeakHashMap

/**
 * Builds an object from the arguments of the holder being created. [create] builds a new one on
 * every call; [get] keeps one per arguments instance and [getForContext] one per context, so the
 * holders a template builds for one page share it.
 */
class ArgumentFactory<A, T>(private val builder: (A) -> T) {
    private val byArguments = WeakHashMap<A, T>()
    private val byContext = WeakHashMap<Context, T>()

    fun create(arguments: A): T = builder(arguments)

    fun get(arguments: A): T = byArguments.getOrPut(arguments) { builder(arguments) }

    fun getForContext(context: Context, arguments: A): T = byContext.getOrPut(context) { builder(arguments) }
}
