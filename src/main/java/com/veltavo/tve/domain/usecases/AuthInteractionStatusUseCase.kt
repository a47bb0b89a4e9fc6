package com.veltavo.tve.domain.usecases

import androidx.lifecycle.LiveData
import com.veltavo.tve.data.repositories.StatusRepository
import com.veltavo.tve.domain.model.AuthStatus

/**
 * Gives the status of the TV-provider sign-in in progress.
 */
class AuthInteractionStatusUseCase(
    private val statusRepository: StatusRepository,
) {
    fun getAuthInteractionStatus(): LiveData<AuthStatus> = statusRepository.getStatus()
}
