/*
 * Holds one boolean flag as LiveData that observers read and callers set.
 */
package com.veltavo.tve.data.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class FlagRepository {
    private val flag = MutableLiveData<Boolean>()

    fun getFlag(): LiveData<Boolean> = flag

    /**
     * setValue must run on the main thread. Until the first call, the value is null.
     */
    fun setFlag(value: Boolean) {
        this.flag.setValue(value)
    }
}
