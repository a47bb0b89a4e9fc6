package com.veltavo.common.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.b1

/**
 * Defaults serve every implementer; override a getter to supply another context.
 */
interface CoroutineContextProvider {
    fun getMainContext(): CoroutineContext = b1.a()
    fun getIoContext(): CoroutineContext = b1.b()
    fun getDefaultContext(): CoroutineContext = b1.c()
}
