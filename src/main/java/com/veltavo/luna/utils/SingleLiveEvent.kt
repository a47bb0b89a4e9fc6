package com.veltavo.luna.utils

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData for one-off events: each value set is delivered once, to the first observer that is
 * active. A value nobody has taken yet is pending ([hasPendingEvent]) and can be sent again with
 * [dispatch].
 */
open class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        }
    }

    /** Observes the events with [onEvent]. */
    fun observeEvent(owner: LifecycleOwner, onEvent: (T) -> Unit) {
        observe(owner, Observer { onEvent(it) })
    }

    @MainThread
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    /** Sends an event that carries no value. */
    @MainThread
    fun call() {
        value = null
    }

    fun hasPendingEvent(): Boolean = pending.get()

    /** Sends the pending event again, to the observers present now. */
    @MainThread
    fun dispatch() {
        if (pending.get()) {
            value = value
        }
    }
}
