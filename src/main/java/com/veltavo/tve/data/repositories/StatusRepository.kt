/*
 * Holds the current auth status as LiveData.
 */
package com.veltavo.tve.data.repositories

import androidx.lifecycle.MutableLiveData
import com.veltavo.tve.domain.model.AuthStatus

class StatusRepository {
    private val status = MutableLiveData<AuthStatus>()

    /**
     * The mutable type is returned, so callers can also set the status directly without going
     * through setStatus.
     */
    fun getStatus(): MutableLiveData<AuthStatus> = status

    fun setStatus(status: AuthStatus) {
        this.status.setValue(status)
    }
}
