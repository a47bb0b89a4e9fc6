package com.veltavo.playerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.exoplayer2.ui.PlayerControlView
import com.veltavo.playnext.PlayNextEvent
import com.veltavo.videoplayer.common.contentmodel.ContentItem
import com.veltavo.videoplayer.common.events.PlaybackEvent
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * The player view of the app's player screens: the playlist player, with its controls'
 * visibility, the viewer's interactions and the up-next overlay as streams.
 */
open class AppPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DiscoveryPlayerView(context, attrs, defStyleAttr) {

    private val controlsVisibility = BehaviorSubject.createDefault(false)
    private val playNextEvents = PublishSubject.create<PlayNextEvent>()

    val playerControlsInteractionObservable: Observable<PlaybackEvent> = controlsInteractions.hide()

    val overlayPlayNextEvents: Observable<PlayNextEvent> = playNextEvents.hide()

    init {
        exoPlayerView.setControllerVisibilityListener(
            PlayerControlView.VisibilityListener { visibility -> controlsVisibility.onNext(visibility == View.VISIBLE) }
        )
    }

    fun controlsVisibilityObservable(): Observable<Boolean> = controlsVisibility.distinctUntilChanged()

    /**
     * The title and show the controls display for what plays.
     */
    fun setContentMetadata(metadata: ContentItem.Metadata) {
        exoPlayerView.contentDescription = listOf(metadata.title, metadata.showName).filter { it.isNotEmpty() }.joinToString(", ")
    }

    /**
     * The listener gets the player's root view each time the view is attached and laid out; each
     * listener set is kept (the player widget sets its controls' setup and its ad views' apart).
     */
    fun setOnPlayerViewReady(listener: (View) -> Unit) {
        addControlsViewListener(listener)
    }

    /**
     * Reports a click on the up-next card.
     */
    fun onPlayNextClicked(action: PlayNextEvent.Action) {
        playNextEvents.onNext(PlayNextEvent.Click(action))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        notifyControlsView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
