package com.veltavo.luna

import com.veltavo.luna.templateengine.BaseComponentTemplate

/**
 * The data state of a component: nothing requested yet, a request in flight, loaded, or the last
 * request failed. Each state decides how it moves on and tells the component its new state.
 */
sealed class ComponentState {
    data object Initial : ComponentState()
    data object Loading : ComponentState()
    data object Loaded : ComponentState()
    data object Error : ComponentState()

    fun startRequest(component: ComponentRefreshable, refreshType: BaseComponentTemplate.RefreshType) {
        component.onDataStateChanged(Loading)
    }

    fun onRequestSucceeded(component: ComponentRefreshable) {
        component.onDataStateChanged(Loaded)
    }

    fun onRequestFailed(component: ComponentRefreshable) {
        component.onDataStateChanged(Error)
    }

    /**
     * A component that has not been requested yet shows as loading once its collection is known
     * to be pending.
     */
    fun onRefreshPendingChanged(refreshPending: Boolean, component: ComponentRefreshable) {
        if (refreshPending && this == Initial) {
            component.onDataStateChanged(Loading)
        }
    }

    /**
     * Runs [requestUpdateCallback] unless a request is already in flight.
     */
    fun requestUpdate(component: ComponentRefreshable, requestUpdateCallback: () -> Unit) {
        if (this != Loading) {
            requestUpdateCallback()
        }
    }
}
