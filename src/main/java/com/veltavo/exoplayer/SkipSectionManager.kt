/*
 * Turns skip-section metadata and playback position into show and hide events for an intro skip
 * and a recap skip. While the lifecycle is started, metadata updates store the latest sections,
 * playback starts reset both events to hidden, and buffer ends on non-live content schedule
 * position callbacks. All events pass through one subject that the two public streams split by
 * type, and each show event first hides the other kind.
 */
package com.veltavo.exoplayer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.veltavo.ads.ssai.TimeConversion
import com.veltavo.presenter.PlayerEventsCoordinator
import com.veltavo.skipsection.SkipSection
import com.veltavo.utils.ArrayUtils
import com.veltavo.utils.PlaybackPositionObserver
import com.veltavo.utils.addTo
import com.veltavo.utils.log.Logger
import com.veltavo.videoplayer.StateEventSubject
import com.veltavo.videoplayer.common.contentmodel.Section
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kotlin.math.max

/**
 * Class for handling sending out skipIntro and skipRecap commands to the player
 * based on playback position and skipIntro and skipRecap values received from metadata.
 */
class SkipSectionManager(
    private val playerEventsCoordinator: PlayerEventsCoordinator,
    private val timeConversion: TimeConversion,
    private val playbackPositionObserver: PlaybackPositionObserver
) : LifecycleObserver {

    private var introSection: Section? = null
    private var recapSection: Section? = null
    private var lifecycle: Lifecycle? = null

    private val skipSectionSubject = StateEventSubject<SkipSection>()

    /**
     * The map cast always succeeds because the filter has already kept only IntroSkip values.
     */
    val introSkipEvents: Observable<SkipSection.IntroSkip> =
        skipSectionSubject.listen().filter {
            it is SkipSection.IntroSkip
        }.map { it as SkipSection.IntroSkip }

    val recapSkipEvents: Observable<SkipSection.RecapSkip> =
        skipSectionSubject.listen().filter {
            it is SkipSection.RecapSkip
        }.map { it as SkipSection.RecapSkip }

    /**
     * Holds the position callbacks, which are cleared on each reschedule without touching the
     * event subscriptions.
     */
    private val positionDisposables = CompositeDisposable()
    private val eventDisposables = CompositeDisposable()

    /**
     * Schedules nothing when no intro is stored or the current position is already past its end; a
     * position equal to the end still schedules.
     */
    private fun scheduleIntroSkip() {
        introSection?.let {
            if (playerEventsCoordinator.currentPosition() <= it.end) {
                // An event is shown no earlier than SHOW_TIME_MS: an intro spanning 0 to 30000
                // shows at 1000 and hides at 30000, and one starting at 5000 shows at 5000.
                scheduleAt(max(SHOW_TIME_MS, it.start)) {
                    // Hides a recap that was shown earlier before the intro is shown.
                    skipSectionSubject.emit(
                        SkipSection.RecapSkip(false)
                    )
                    skipSectionSubject.emit(
                        SkipSection.IntroSkip(true, it))
                }

                scheduleAt(it.end) {
                    skipSectionSubject.emit(SkipSection.IntroSkip(false))
                }
            }
        }
    }

    /**
     * Mirrors scheduleIntroSkip with the roles swapped: the intro is hidden before the recap is
     * shown.
     */
    private fun scheduleRecapSkip() {
        recapSection?.let {
            if (playerEventsCoordinator.currentPosition() <= it.end) {
                scheduleAt(max(SHOW_TIME_MS, it.start)) {
                    skipSectionSubject.emit(SkipSection.IntroSkip(false))
                    skipSectionSubject.emit(
                        SkipSection.RecapSkip(true, it))
                }

                scheduleAt(it.end) {
                    skipSectionSubject.emit(SkipSection.RecapSkip(false))
                }
            }
        }
    }

    /**
     * Each run starts clean: earlier position callbacks are dropped and both events are reset to
     * hidden before new ones are scheduled.
     */
    private fun scheduleSkips() {
        positionDisposables.clear()
        resetSkipState()

        if (hasOverlappingSections()) {
            scheduleOverlapping()
        } else {
            scheduleRecapSkip()
            scheduleIntroSkip()
        }
    }

    private fun subscribeToEvents() {
        eventDisposables.addAll(
            // Store the skip sections received with the metadata
            playerEventsCoordinator.metadataEvents().subscribe {
                Logger.log("Metadata update - skipIntro:${it?.skipIntro}, skipRecap:${it?.skipRecap} ")
                introSection = it?.skipIntro
                recapSection = it?.skipRecap
            },

            // Reset the skip state when playback starts
            playerEventsCoordinator.playbackStartEvents().subscribe {
                Logger.log("playback start event")
                resetSkipState()
            },

            // Schedule the skips once playback has started and buffering has ended
            playerEventsCoordinator.playbackStartEvents()
                .buffer(playerEventsCoordinator.bufferEndEvents())
                .switchMap { playerEventsCoordinator.metadataEvents().map { it.videoType } }
                .filter { !it.isLive }
                .subscribe {
                    // Reached for each non-live metadata emission after a buffer end; buffer emits
                    // a list at every buffer end, and switchMap drops the previous metadata
                    // subscription when a newer buffer end arrives.
                    Logger.log("SessionStart and buffered event")
                    scheduleSkips()
                }
        )
    }

    /**
     * Attach this manager to a Lifecycle, e.g. the Activity, so that it is detached
     * automatically when the lifecycle is destroyed.
     */
    fun attach(lifecycle: Lifecycle) {
        this.lifecycle = lifecycle
        lifecycle.addObserver(this)
    }

    /**
     * Detaches this manager from the lifecycle when it is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        lifecycle?.removeObserver(this)
        lifecycle = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Clearing first keeps repeated ON_START calls from stacking duplicate subscriptions.
        cancelSubscriptions()
        subscribeToEvents()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        cancelSubscriptions()
    }

    private fun cancelSubscriptions() {
        // Uses clear rather than dispose, so both containers still accept new subscriptions on the
        // next ON_START.
        eventDisposables.clear()
        positionDisposables.clear()
    }

    /**
     * This offset is passed with every position target; for example, a window offset of 5000 and a
     * start offset of 2000 give 3000.
     */
    private fun getPlaybackTimeOffset(): Long {
        return playerEventsCoordinator.windowOffset() - timeConversion.startOffset()
    }

    private fun resetSkipState() {
        skipSectionSubject.emit(SkipSection.IntroSkip(false))
        skipSectionSubject.emit(SkipSection.RecapSkip(false))
    }

    /**
     * The bounds are inclusive: an intro ending at 10000 and a recap starting at 10000 count as
     * overlapping.
     */
    private fun overlaps(section1: Section, section2: Section): Boolean =
        section1.end >= section2.start &&
            section1.start <= section2.end

    private fun hasOverlappingSections(): Boolean {
        // Index 0 is read as the intro and index 1 as the recap, following the array order; when
        // no list is returned, there is no overlap.
        val sectionList = ArrayUtils.allNotNull(arrayOf(introSection, recapSection))

        return sectionList != null &&
            overlaps(sectionList[0] as Section, sectionList[1] as Section)
    }

    private fun scheduleOverlapping() {
        val sectionList = ArrayUtils.allNotNull(arrayOf(introSection, recapSection))
        if (sectionList != null) {
            val introSection = sectionList[0] as Section
            val recapSection = sectionList[1] as Section

            // The section that starts earlier wins, and a tie goes to the intro; for example, if
            // both start at 2000, only the intro is scheduled.
            if (introSection.start <= recapSection.start) {
                scheduleIntroSkip()
            } else {
                scheduleRecapSkip()
            }
        }
    }

    /**
     * Although named delay, this receives section positions such as it.start and it.end; the
     * callback runs each time positionReached emits for that position.
     */
    private fun scheduleAt(delay: Long, callback: () -> Unit) {
        val disposable = playbackPositionObserver.positionReached(
            delay, getPlaybackTimeOffset())
            .subscribe { callback() }

        disposable.addTo(positionDisposables)
    }

    companion object {
        private const val SHOW_TIME_MS = 1000L
    }
}
