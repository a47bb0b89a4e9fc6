package com.veltavo.luna.data.state

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Whether the SDK is initialized, while the app runs. Every initialization is told to observers.
 */
class LunaStateMemoryDataSource {
    private val states = PublishSubject.create<Unit>()
    @Volatile
    private var initialized = false

    fun isInitialized(): Boolean = initialized

    fun setInitialized() {
        initialized = true
        states.onNext(Unit)
    }

    /** Emits at once when the SDK is already initialized, then on each later initialization. */
    fun observeLunaState(): Observable<Unit> =
        Observable.defer { if (initialized) states.startWith(Unit) else states }
}
