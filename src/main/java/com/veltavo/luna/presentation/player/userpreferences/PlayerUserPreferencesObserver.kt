/*
 * Watches the track changes of the player inside a player view and reduces each change to a pair:
 * the language of the selected audio track and the language of the selected text track. Each new
 * pair is saved to the user's player attributes through the event source. Errors while saving are
 * logged and swallowed, so one failed save does not end the stream. attach replaces any earlier
 * subscription, and detach ends it, which also removes the player listener.
 */
package com.veltavo.luna.presentation.player.userpreferences

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.veltavo.luna.data.models.PlayerUserAttributesUpdate
import com.veltavo.luna.features.LunaEventSource
import com.veltavo.playerview.DiscoveryPlayerView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

/**
 * Saves the audio and subtitle languages the user picks in the attached player to the user's
 * player preferences.
 */
class PlayerUserPreferencesObserver(private val eventSource: LunaEventSource) {
    private val disposables = CompositeDisposable()

    fun attach(playerView: DiscoveryPlayerView) {
        // Clearing first means a second attach replaces the earlier player's listener instead of
        // adding another one.
        detach()
        // distinctUntilChanged drops repeated pairs. For example, a track change that leaves
        // ("en", null) as it was saves nothing.
        selectedLanguages(playerView.videoPlayer.controller.player)
            .distinctUntilChanged()
            .flatMapCompletable { (audio, subtitle) ->
                eventSource.updatePlayerUserAttributes(PlayerUserAttributesUpdate(audioPreference = audio, subtitlePreference = subtitle))
                    .doOnError { Timber.e(it, "Failed to save the player languages") }
                    .onErrorComplete()
            }
            .subscribe()
            .addTo(disposables)
    }

    /**
     * clear, not dispose, so attach still works afterwards; cancelling the subscription runs the
     * emitter's cancellable.
     */
    fun detach() {
        disposables.clear()
    }

    /** The languages of the selected audio and text tracks, each time the player's tracks change. */
    private fun selectedLanguages(player: Player): Observable<Pair<String?, String?>> = Observable.create { emitter ->
        val listener = object : Player.Listener {
            override fun onTracksChanged(tracks: Tracks) {
                emitter.onNext(selectedLanguage(tracks, C.TRACK_TYPE_AUDIO) to selectedLanguage(tracks, C.TRACK_TYPE_TEXT))
            }
        }
        player.addListener(listener)
        // Disposing or clearing the subscription removes the listener, so the player keeps no
        // reference to this emitter.
        emitter.setCancellable { player.removeListener(listener) }
    }

    /**
     * Takes the first selected group of the given type, then the first selected track in that
     * group, and returns its format's language. The result is null when there is no such group or
     * track.
     */
    private fun selectedLanguage(tracks: Tracks, type: Int): String? =
        tracks.groups.firstOrNull { it.type == type && it.isSelected }?.let { group ->
            (0 until group.length).firstOrNull { group.isTrackSelected(it) }?.let { group.getTrackFormat(it).language }
        }
}
