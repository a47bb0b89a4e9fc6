package com.veltavo.luna.domain.models

/**
 * The outcome of the EU portability check for a user abroad.
 */
sealed class EuPortabilityState {
    data object Confirmed : EuPortabilityState()
    data object Failed : EuPortabilityState()
}
