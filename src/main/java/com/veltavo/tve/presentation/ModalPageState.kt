/*
 * A closed set of nine stateless page states. As singletons they compare by identity, and a when
 * over them can be exhaustive.
 */
package com.veltavo.tve.presentation

sealed class ModalPageState {
    object LoadingState : ModalPageState()
    object EmptyState : ModalPageState()
    object PendingState : ModalPageState()
    object DismissedState : ModalPageState()
    object IdleState : ModalPageState()
    object FailedState : ModalPageState()
    object ReadyState : ModalPageState()
    object SuccessState : ModalPageState()
    object CanceledState : ModalPageState()
}
