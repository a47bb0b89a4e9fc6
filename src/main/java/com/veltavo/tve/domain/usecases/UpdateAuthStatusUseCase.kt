package com.veltavo.tve.domain.usecases

import com.veltavo.tve.data.repositories.StatusRepository
import com.veltavo.tve.domain.model.AuthStatus

/**
 * Records the status of the TV-provider sign-in in progress.
 */
class UpdateAuthStatusUseCase(
    private val statusRepository: StatusRepository,
) {
    fun updateAuthStatus(status: AuthStatus) {
        statusRepository.setStatus(status)
    }
}
