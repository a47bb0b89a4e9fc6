/*
 * Posts a visibility value only for updates whose id equals the current id; before setCurrentId is
 * called, only a null id matches.
 */
package com.veltavo.tve.ui.components.presenters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class VisibilityPresenter {
    private val _visibility = MutableLiveData<Boolean>()
    val visibility: LiveData<Boolean>
        get() = _visibility

    private var currentId: String? = null

    fun updateVisibility(id: String?, valueToBeSet: Boolean) {
        if (id == currentId) {
            _visibility.postValue(valueToBeSet)
        }
    }

    fun setCurrentId(id: String) {
        currentId = id
    }
}
