/*
 * Stores an EU portability state chosen from a login result, then signals completion through a
 * LiveData. Success stores Confirmed and CriticalFailure stores Failed. Any other result neither
 * stores nor signals.
 */
package com.veltavo.luna.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veltavo.luna.domain.models.EuPortabilityState
import com.veltavo.luna.domain.repository.EuPortabilityRepository

class EuPortabilityViewModel(
    private val euPortabilityRepository: EuPortabilityRepository
) : ViewModel() {

    val completion = MutableLiveData<Unit>()

    fun onPortabilityStatus(status: LoginResult) {
        when (status) {
            is LoginResult.Success -> {
                updateState(EuPortabilityState.Confirmed)
            }

            is LoginResult.CriticalFailure -> {
                updateState(EuPortabilityState.Failed)
            }

            else -> {}
        }
    }

    /**
     * The state is handed to the repository before completion fires. The emitted Unit carries no
     * data, so observers learn only that a state was set.
     */
    fun updateState(newState: EuPortabilityState) {
        euPortabilityRepository.saveState(newState)
        completion.value = Unit
    }
}
