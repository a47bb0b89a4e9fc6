/*
 * Holds a one-shot validity event: validateInput posts and returns true only for null or empty
 * input, while any other input posts false and sets valid to false.
 */
package com.veltavo.tve.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.veltavo.luna.utils.SingleLiveEvent

class ValidationViewModel : ViewModel() {

    var valid = false

    private val validity = SingleLiveEvent<Boolean>()
    val validityLiveData: LiveData<Boolean> = validity

    fun validateInput(input: String?): Boolean {
        if (input.isNullOrEmpty()) {
            validity.postValue(true)
            return true
        } else {
            validity.postValue(false)
            valid = false
        }
        return false
    }
}
