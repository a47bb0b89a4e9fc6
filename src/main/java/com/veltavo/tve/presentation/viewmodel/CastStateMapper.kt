/*
 * Translates the Cast framework's integer cast state into the view model's CastState enum, sending
 * every unmatched integer to UNAVAILABLE.
 */
package com.veltavo.tve.presentation.viewmodel

import com.google.android.gms.cast.framework.CastState

fun mapCastState(value: Int): CastButtonViewModel.CastState? {
    return when (value) {
        CastState.NOT_CONNECTED -> CastButtonViewModel.CastState.NOT_CONNECTED
        CastState.CONNECTING -> CastButtonViewModel.CastState.CONNECTING
        CastState.CONNECTED -> CastButtonViewModel.CastState.CONNECTED
        else -> CastButtonViewModel.CastState.UNAVAILABLE
    }
}
