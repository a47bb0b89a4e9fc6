/*
 * Turns the player's caption on/off changes and caption-language changes into the closed-caption
 * events the ad-tech plugin reports.
 */
package com.veltavo.adtech.core.adapters.luna.usecases

import com.veltavo.tracks.Track
import com.veltavo.videoplayer.common.core.ValueChange
import io.reactivex.Observable

interface ClosedCaptionSource {
    fun closedCaptionEvents(
        closedCaptionEnabledState: Observable<ValueChange<Boolean>>,
        closedCaptionLanguageState: Observable<ValueChange<Track.Text>>,
    ): Observable<LunaEvent.ClosedCaptionChanged>
}
