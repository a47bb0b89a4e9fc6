/*
 * Marks one list item as selected when a shared position LiveData holds that item's position.
 */
package com.veltavo.tve.ui.components.presenters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class PlaylistPositionObserver(val positionSource: LiveData<Int>?) : Observer<Int> {

    protected var selectedState = MutableLiveData<Boolean>()
    val selected: LiveData<Boolean> = selectedState

    private var _position = -1
    val position: Int
        get() = _position

    override fun onChanged(t: Int) {
        onPositionChanged(t)
    }

    fun onPositionChanged(t: Int) {
        // The passed value is ignored; the source's current value is read instead.
        refreshSelection()
    }

    /**
     * A null source or null value changes nothing; setValue must be called on the main thread.
     */
    fun refreshSelection() = positionSource?.let {
        positionSource.value?.let {
            selectedState.setValue(it == position)
        }
    }

    fun setPosition(pos: Int) {
        _position = pos
        refreshSelection()
    }
}
