/*
 * Stores the latest Parcelable state as observable LiveData, which starts as null.
 */
package com.veltavo.tve.ui.components.views.tabbed.content

import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Keeps the last saved RecyclerView state.
 */
class ParcelableStateHolder {

    private val stateData = MutableLiveData<Parcelable?>(null)

    val liveData: LiveData<Parcelable?>
        get() = stateData

    fun setState(recyclerViewState: Parcelable?) {
        // postValue lets any thread call this, and observers see the value later on the main
        // thread.
        stateData.postValue(recyclerViewState)
    }

}
