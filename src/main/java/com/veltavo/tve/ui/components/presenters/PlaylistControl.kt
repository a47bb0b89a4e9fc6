/*
 * Contract for driving a player's playlist: feed it page data, give it a callback for more pages,
 * start and stop watching, and read a position stream.
 */
package com.veltavo.tve.ui.components.presenters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veltavo.tve.ui.components.models.ComponentModel

interface PlaylistControl {
    fun updatePlaylist(model: ComponentModel)
    fun setPaginationCallback(callback: () -> Unit)
    fun start()
    fun stop()
    val playlistPosition2: LiveData<Int>

    companion object {
        // A single shared object that ignores every call; its positions LiveData never receives a
        // value.
        val noOpControl = object : PlaylistControl {
            private val positions = MutableLiveData<Int>()
            override fun updatePlaylist(model: ComponentModel) { }
            override fun setPaginationCallback(callback: () -> Unit) { }
            override fun start() { }
            override fun stop() { }
            override val playlistPosition2: MutableLiveData<Int>
                get() = positions
        }
    }
}
