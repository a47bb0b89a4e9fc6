/*
 * Hands out the main, IO and default coroutine dispatchers as overridable interface defaults, so
 * an implementation can substitute other contexts.
 */
package com.veltavo.common.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

interface CoroutineContextProvider {
    fun getMainContext(): CoroutineContext = Dispatchers.Main
    fun getIoContext(): CoroutineContext = Dispatchers.IO
    fun getDefaultContext(): CoroutineContext = Dispatchers.Default
}
