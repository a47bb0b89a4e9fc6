/*
 * Combines the caption-enabled flag with the caption-language stream into ClosedCaptionChanged
 * events that carry AdMetadata(enabled, language). The language stream is seeded with an empty
 * string, so an event can go out as soon as the enabled flag emits, before any track arrives.
 * Repeated identical pairs are suppressed.
 */
package com.veltavo.adtech.core.adapters.luna.usecases

import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.core.models.AdMetadata
import com.veltavo.tracks.Track
import com.veltavo.videoplayer.common.core.ValueChange
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

internal class ClosedCaptionUseCase(
    private val schedulerProvider: SchedulerProvider
) : ClosedCaptionSource {

    override fun closedCaptionEvents(
        closedCaptionEnabledState: Observable<ValueChange<Boolean>>,
        closedCaptionLanguageState: Observable<ValueChange<Track.Text>>,
    ): Observable<LunaEvent.ClosedCaptionChanged> {
        // Each change's value is cast to Track.Text, and the cast fails if a change holds null or
        // another type.
        val ccLanguage: Observable<String> = closedCaptionLanguageState
            .map { it.value as Track.Text }
            .map { it.language }
            .startWith("")

        // The language side is moved to the main scheduler before combining. isEnabled.value!!
        // throws if an enabled change holds null.
        return Observables.combineLatest(
            closedCaptionEnabledState,
            ccLanguage.observeOn(schedulerProvider.main())
        )
            .distinctUntilChanged()
            .map { (isEnabled, language) ->
                LunaEvent.ClosedCaptionChanged(AdMetadata(isEnabled.value!!, language))
            }
    }
}
