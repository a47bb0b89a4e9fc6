/*
 * Turns the CastEvent stream from CastInteractor into the CastObserver streams. connect subscribes
 * to the interactor on the main thread and routes each event through handleEvent, which writes
 * into a set of BehaviorSubjects. Each observe method is a filtered and mapped view of one of
 * those subjects. Because a BehaviorSubject replays its latest value, a late subscriber sees the
 * current state, so the order of writes matters. release drops the interactor subscription but
 * leaves the subjects open.
 */
package com.veltavo.cast

import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.utils.addTo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class CastDataSourceImpl(private val castInteractor: CastInteractor) : CastObserver {

    /**
     * Holds the interactor subscription made in connect. Calling clear in release disposes it but
     * leaves the container usable for a later connect.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private val positionSubject = io.reactivex.subjects.BehaviorSubject.create<Long>()
    private val playSubject = io.reactivex.subjects.BehaviorSubject.create<Boolean>()
    private val loadingSubject = io.reactivex.subjects.BehaviorSubject.create<Boolean>()
    /**
     * Carries connection, completion, Reset, Error, Notice and Unknown events. observeStopped,
     * observeEnded and observeEvents each filter it by event type.
     */
    private val stateSubject = io.reactivex.subjects.BehaviorSubject.create<CastEvent>()
    private val castDeviceNameSubject = io.reactivex.subjects.BehaviorSubject.create<String>()
    private val isCastingSubject: io.reactivex.subjects.BehaviorSubject<Boolean> = io.reactivex.subjects.BehaviorSubject.create()

    /**
     * Emits Empty for each true loading flag, including the replayed latest value when that value
     * is true.
     */
    override fun observeLoaded(): Observable<CastObserver.CastData> {
        return loadingSubject
                .filter { it }
                .map {
                    CastObserver.CastData.Empty
                }
    }

    override fun observeStarted(): Observable<CastObserver.CastData> {
        return loadingSubject
                .filter { !it }
                .map {
                    CastObserver.CastData.Empty
                }
    }

    override fun observeBuffering(): Observable<CastObserver.CastData> {
        return playSubject
                .filter { !it }
                .map {
                    CastObserver.CastData.Empty
                }
    }

    override fun observePaused(): Observable<CastObserver.CastData> {
        return playSubject
                .filter { !it }
                .map {
                    CastObserver.CastData.Empty
                }
    }

    /**
     * Fires on Error events only, not on Completed.
     */
    override fun observeEnded(): Observable<CastObserver.CastData> {
        return stateSubject
                .filter { it is CastEvent.Error }
                .map {
                    CastObserver.CastData.Empty
                }
    }

    override fun observePosition(): Observable<CastObserver.CastData.PositionEvent> {
        return positionSubject
                .map {
                    CastObserver.CastData.PositionEvent(it)
                }
    }

    override fun connect() {
        castInteractor.observeCastEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    handleEvent(it)
                }.addTo(disposables)
    }

    /**
     * Stopped and Playing both clear the loading flag before setting the play flag. Loading sets
     * only the loading flag and leaves the play flag unchanged. Any type not listed here falls
     * into the empty else branch.
     */
    private fun handleEvent(it: CastEvent) {
        when (it) {
            is CastEvent.Stopped -> {
                loadingSubject.onNext(false)
                playSubject.onNext(false)
            }
            is CastEvent.Playing -> {
                loadingSubject.onNext(false)
                playSubject.onNext(true)
            }
            is CastEvent.Loading -> {
                loadingSubject.onNext(true)
            }
            is CastEvent.PositionChanged -> {
                positionSubject.onNext(it.position)
            }
            is CastEvent.DeviceConnected -> {
                handleConnected(it)
            }
            is CastEvent.DeviceConnecting -> {
                handleConnecting(it)
            }
            is CastEvent.Completed -> {
                handleCompleted(it)
            }
            // These are passed on to the state stream unchanged
            is CastEvent.Error,
            is CastEvent.Notice,
            is CastEvent.Unknown -> stateSubject.onNext(it)
            else -> {
            }
        }
    }

    override fun observeStopped(): Observable<CastObserver.CastData> {

        return stateSubject
                .filter { it is CastEvent.Completed }
                .map {

                    // Example: Completed with position 42 maps to PositionEvent(42). A null
                    // position maps to Empty, so subscribers still learn that playback stopped.
                    val data = it as CastEvent.Completed
                    data.position?.let { CastObserver.CastData.PositionEvent(it.toLong()) }
                            ?: CastObserver.CastData.Empty
                }
    }

    override fun observeConnected(): Observable<Boolean> {
        // Connecting and Connected both push true, so distinctUntilChanged lets only the first
        // through. hide stops callers from casting the result back to a subject and calling
        // onNext.
        return isCastingSubject
                .distinctUntilChanged()
                .hide()
    }

    override fun observeEvents(): Observable<CastObserver.CastData> {
        return stateSubject
                .filter { it is CastEvent.DeviceConnecting }
                .map {
                    CastObserver.CastData.Empty
                }
    }

    override fun observeDeviceName(): Observable<CastObserver.CastData.DeviceNameEvent> {
        // handleCompleted clears the name with an empty string, which this filter drops, so
        // subscribers only ever receive non-empty names.
        return castDeviceNameSubject
                .filter { it.isNotEmpty() }
                .map {
                    CastObserver.CastData.DeviceNameEvent(it)
                }
    }

    override fun release() {
        disposables.clear()
    }

    private fun handleConnecting(it: CastEvent.DeviceConnecting) {
        stateSubject.onNext(it)
        isCastingSubject.onNext(true)
        castDeviceNameSubject.onNext(it.deviceName)
    }

    private fun handleCompleted(it: CastEvent.Completed) {
        // Stops the session on the interactor first, then pushes Completed followed by Reset. That
        // makes Reset the value replayed to later subscribers, and none of this class's filters
        // match it, so observeStopped does not fire again for an old completion.
        castInteractor.stopCasting()
        stateSubject.onNext(it)
        stateSubject.onNext(CastEvent.Reset)
        isCastingSubject.onNext(false)
        castDeviceNameSubject.onNext("")
    }

    private fun handleConnected(it: CastEvent.DeviceConnected) {
        stateSubject.onNext(it)
        isCastingSubject.onNext(true)
        castDeviceNameSubject.onNext(it.deviceName)
    }
}
