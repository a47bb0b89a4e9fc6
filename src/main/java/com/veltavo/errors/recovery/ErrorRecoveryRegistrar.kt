package com.veltavo.errors.recovery

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The recovery strategies of a player, tried in the order they registered.
 */
class ErrorRecoveryRegistrar {
    private val strategies = CopyOnWriteArrayList<ErrorRecoveryStrategy>()

    fun register(strategy: ErrorRecoveryStrategy) {
        strategies.addIfAbsent(strategy)
    }

    fun unregister(strategy: ErrorRecoveryStrategy) {
        strategies.remove(strategy)
    }

    /**
     * The first strategy that handles the error wins; unhandled when none does.
     */
    fun handleError(cause: Throwable): RecoveryResult =
        strategies.asSequence().map { it.handleError(cause) }.firstOrNull { it.isHandled }
            ?: RecoveryResult(isHandled = false)
}
