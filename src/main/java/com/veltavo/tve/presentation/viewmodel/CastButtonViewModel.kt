package com.veltavo.tve.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veltavo.android.events.payloads.VideoPlayerPayload
import com.veltavo.tve.presentation.utils.AnalyticsEventTracker
import com.veltavo.tve.presentation.utils.CastContextProvider
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastStateListener

/**
 * ViewModel for the Cast Button. It manages the cast state and provides a LiveData for the button to observe.
 * It also interacts with the castContext to get the current cast state.
 * It does not interact with the UI directly.
 */
class CastButtonViewModel(
    castContextProvider: CastContextProvider,
    private val clickEventInteractor: InteractionTracker,
    private val apptentiveEvent: AnalyticsEventTracker
) : ViewModel() {
    val castContext: CastContext? = castContextProvider.getCastContext()
    private val _castState = MutableLiveData<CastState>()
    /**
     * -1 matches no framework cast state, so the first CONNECTED report after creation counts as a
     * new connection.
     */
    private var lastCastState = -1

    /**
     * LiveData for the cast state. This can be observed by the button to update its state.
     */
    val castState: LiveData<CastState>
        get() = _castState

    private val castStateListener = CastStateListener { state ->
        onCastStateChanged(state)
    }

    private fun onCastStateChanged(castState: Int) {
        // The LiveData is re-read from castContext, while the raw value drives the connection
        // tracking below.
        this._castState.value = getCurrentState()
        handleCastStateChange(castState)
    }

    init {
        _castState.value = getCurrentState() // Initialize with current state
        // Registered only when a CastContext exists. onCleared removes it so the context stops
        // holding this ViewModel.
        castContext?.addCastStateListener(castStateListener)

    }

    override fun onCleared() {
        super.onCleared()
        castContext?.removeCastStateListener(castStateListener)
    }

    /**
     * Returns the current state of the cast.
     * If the castContext is not available, it will return UNAVAILABLE.
     */
    fun getCurrentState(): CastState {
        // Falls back to UNAVAILABLE when there is no CastContext or the mapper yields null.
        return castContext?.castState?.let(::mapCastState) ?: CastState.UNAVAILABLE
    }


    fun handleCastStateChange(castState: Int) {
        // Sends the success events once per transition into CONNECTED. For example, CONNECTING to
        // CONNECTED sends them, but a repeated CONNECTED does not.
        if (castState != lastCastState && castState == com.google.android.gms.cast.framework.CastState.CONNECTED) {
            clickEventInteractor.sendPlayerAction(VideoPlayerPayload.ActionType.CAST_SUCCESS)
            apptentiveEvent.trackItemSelected(ControlType.CAST.value)
        }
        // Updated on every report, so disconnecting and reconnecting sends the success events
        // again.
        lastCastState = castState
    }

    fun trackCastClick() {
        clickEventInteractor.trackInteractionClick(ControlType.CAST.value)
    }

    /**
     * Represents the state of the cast, mapped from [com.google.android.gms.cast.framework.CastState]
     * by [mapCastState]. Any state other than NOT_CONNECTED, CONNECTING and CONNECTED maps to UNAVAILABLE.
     */
    enum class CastState {
        UNAVAILABLE,
        NOT_CONNECTED,
        CONNECTING,
        CONNECTED
    }

}
