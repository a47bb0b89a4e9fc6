package com.veltavo.luna.utils

import android.content.Context
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Follows how the device is held, from its orientation sensor, once [enable]d. Readings within 45
 * degrees of an axis count as that orientation; [liveData] changes only when the orientation does.
 * Listening stops when [lifecycle] is destroyed.
 */
class LunaOrientationListener(lifecycle: Lifecycle, context: Context?) {

    sealed class Orientation {
        sealed class Portrait : Orientation() {
            data object Normal : Portrait()
            data object Reverse : Portrait()
        }

        sealed class Landscape : Orientation() {
            data object Normal : Landscape()
            data object Reverse : Landscape()
        }

        /** The activity orientation that holds the device this way. */
        fun toActivityOrientation(): Int = when (this) {
            Portrait.Normal -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            Portrait.Reverse -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            Landscape.Normal -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            Landscape.Reverse -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        }

        companion object {
            /** The orientation of a sensor reading in degrees; 0 is upright. */
            fun fromDegrees(degrees: Int): Orientation = when ((degrees + 45) % 360 / 90) {
                0 -> Portrait.Normal
                1 -> Landscape.Reverse
                2 -> Portrait.Reverse
                else -> Landscape.Normal
            }
        }
    }

    private val orientation = MutableLiveData<Orientation>(Orientation.Portrait.Normal)
    private var listener: OrientationEventListener? = null

    val liveData: LiveData<Orientation> get() = orientation

    init {
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                listener?.disable()
                listener = null
            }
        })
    }

    fun enable(context: Context) {
        if (listener != null) return
        listener = object : OrientationEventListener(context.applicationContext) {
            override fun onOrientationChanged(degrees: Int) {
                if (degrees == ORIENTATION_UNKNOWN) return
                val newOrientation = Orientation.fromDegrees(degrees)
                if (newOrientation != orientation.value) orientation.postValue(newOrientation)
            }
        }.also { it.enable() }
    }
}
