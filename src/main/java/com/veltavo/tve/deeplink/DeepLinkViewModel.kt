/*
 * Turns a deep-link route string into LiveData events for the screen. handleDeepLink picks a
 * video, show or playlist branch by substring match, and each branch loads content through the SDK
 * on an io thread. Results return on the main thread as a watch or video id, an episode id, a show
 * title, or the not-found and error flags. A season number stored in DeepLinkState turns a show
 * route into an episode search, and every subscription is disposed in onCleared.
 */
package com.veltavo.tve.deeplink

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.veltavo.common.isNotNull
import com.veltavo.luna.LunaSdk
import com.veltavo.luna.data.models.Video
import com.veltavo.luna.data.models.Link
import com.veltavo.luna.data.models.SeriesInfo
import com.veltavo.luna.domain.models.AuthState
import com.veltavo.luna.utils.SingleLiveEvent
import com.veltavo.tve.extensions.isDigitsOnly
import com.veltavo.tve.presentation.utils.UiUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class DeepLinkViewModel(
    private val lunaSDK: LunaSdk
) : ViewModel() {
    /**
     * Set by failed show, video and playlist loads, failed isNotNull checks, an empty episode list
     * and an unmatched route.
     */
    private val errorLiveData = SingleLiveEvent<Boolean>()

    private val notFoundLiveData = SingleLiveEvent<Boolean>()
    /**
     * Carries the id to play: always for unauthenticated users, and for signed-in users when the
     * video is available.
     */
    private val watchIdLiveData = SingleLiveEvent<String>()
    private val showTitleLiveData = SingleLiveEvent<String>()

    /**
     * Event send when the video needs to be launched from an id
     */
    private val videoIdLiveData = SingleLiveEvent<String>()

    /**
     * Event send when the episodeId has been loaded
     */
    private val episodeIdLiveData = SingleLiveEvent<String>()

    var routing: Boolean = false
    private val disposables = CompositeDisposable()

    fun loadShow(showId: String) {
        // subscribeOn applies wherever it sits in the chain, so the request runs on io while
        // results, set through .value, arrive on the main thread.
        lunaSDK.contentFeature.getShow(showId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                postShowTitle(response)
            }, {
                errorLiveData.value = true
            }).addTo(disposables)
    }

    /**
     * Searches with an empty query for this show and season, sorted by episode number, and takes
     * the first video across the emitted lists; firstOrError fails if none arrive.
     */
    fun loadEpisodeByShowAndSeason(showId: String, seasonNumber: String) {
        lunaSDK
            .contentFeature
            .searchVideos(
                query = "",
                sortList = listOf(EPISODE_NUMBER),
                filters = mapOf(SHOW_ID to showId, SEASON_NUMBER to seasonNumber)
            )
            .flatMapIterable { list -> list }
            .firstOrError()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { contentItem ->
                    DeepLinkState.setSeasonId("")
                    handlePlayable(contentItem)
                },
                {
                    // Any failure, including a search that yields no video, falls back to loading
                    // the show itself.
                    loadShow(showId)
                }
            )
            .addTo(disposables)
    }

    fun loadPlayable(videoId: String) {
        lunaSDK.contentFeature.getVideo(videoId)
            .firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ contentItem ->
                handlePlayable(contentItem)
            }, {
                errorLiveData.value = true
            }).addTo(disposables)
    }

    fun handlePlaylistRoute(pathSegment: String) {
        // A route ending in "playlist/" leaves an empty segment, which is reported as not found
        // instead of being requested.
        if (pathSegment.isNotEmpty()) {
            loadVideoById(pathSegment)
        } else {
            // No id was given in the route
            notFoundLiveData.value = true
        }
    }

    fun handleShowRoute(pathSegment: String) {
        // With season "2" stored and segment "my-show", season 2 of my-show is searched instead of
        // loading the show.
        if (DeepLinkState.getSeasonId().isEmpty()) {
            loadShow(pathSegment)
        } else {
            loadEpisodeByShowAndSeason(pathSegment, DeepLinkState.getSeasonId())
            // The season was already passed by value, so clearing it here only keeps it from
            // applying to a later show route.
            DeepLinkState.setSeasonId("")
        }
    }

    fun handleVideoRoute(pathSegment: String) {
        // Only segments that pass isDigitsOnly are requested; any other text, such as a whole
        // route left by a missing delimiter, ends as not found.
        if (pathSegment.isDigitsOnly())
            loadPlayable(pathSegment)
        else
            notFoundLiveData.value = true
    }

    /**
     * Matching is by substring anywhere in the route, and the first match wins: "app/episodes/42"
     * takes the first branch and passes "42", while "app/video/7" falls through to the VIDEO
     * branch and passes "7".
     */
    fun handleDeepLink(deepLinkRoute: String) {
        // Plural forms are checked before the singular ones they contain
        when {
            deepLinkRoute.contains(EPISODES) -> {
                // substringAfter returns the whole route when the delimiter and its slash are
                // absent, and it keeps any segments after the id.
                handleVideoRoute(deepLinkRoute.substringAfter("$EPISODES/"))
            }
            deepLinkRoute.contains(EPISODE) -> {
                handleVideoRoute(deepLinkRoute.substringAfter("$EPISODE/"))
            }
            deepLinkRoute.contains(LIVE) -> {
                handleVideoRoute(deepLinkRoute.substringAfter("$LIVE/"))
            }
            deepLinkRoute.contains(VIDEOS) -> {
                handleVideoRoute(deepLinkRoute.substringAfter("$VIDEOS/"))
            }
            deepLinkRoute.contains(VIDEO) -> {
                handleVideoRoute(deepLinkRoute.substringAfter("$VIDEO/"))
            }
            deepLinkRoute.contains(SHOWS) -> {
                // substringAfterLast takes the text after the final "shows/", so
                // "a/shows/b/shows/c" yields "c".
                handleShowRoute(deepLinkRoute.substringAfterLast("$SHOWS/"))
            }
            deepLinkRoute.contains(SHOW) -> {
                handleShowRoute(deepLinkRoute.substringAfterLast("$SHOW/"))
            }
            deepLinkRoute.contains(PLAYLIST) -> {
                handlePlaylistRoute(deepLinkRoute.substringAfterLast("$PLAYLIST/"))
            }
            else -> {
                errorLiveData.value = true
                notFoundLiveData.value = true
            }
        }
    }

    fun postShowTitle(show: SeriesInfo) {
        if (!show.isNotNull()) {
            errorLiveData.value = true
            return
        }

        UiUtils.getContentText(show.episode).let { title ->
            showTitleLiveData.value = title
        }
    }

    fun handlePlayable(contentItem: Video) {
        if (!contentItem.isNotNull()) {
            errorLiveData.value = true
            return
        }

        UiUtils.getContentText(contentItem.episodeItem).let { videoId ->
            if (isUnauthenticated()) {
                watchIdLiveData.value = videoId
            } else {
                postPlaybackId(contentItem, videoId)
            }
        }
    }

    fun postFirstEpisode(link: Link?) {
        if (!link.isNotNull()) {
            errorLiveData.value = true
            return
        }

        // A null episodes list makes this check false, so getContentText then receives null.
        if (link?.episodes?.isEmpty() == true) {
            errorLiveData.value = true
            return
        }

        val episodeId = link?.episodes?.first()
        UiUtils.getContentText(episodeId).let { episode ->
            episodeIdLiveData.value = episode
        }
    }

    /**
     * When a brand is present it decides alone, and a null isEnabled counts as unavailable.
     */
    fun isPlayableAvailable(contentItem: Video): Boolean =
        if (contentItem.brand != null) {
            contentItem.brand?.isEnabled == true
        } else {
            contentItem.isPlaybackAllowed
        }

    /**
     * A null login state counts as unauthenticated.
     */
    fun isUnauthenticated() =
        (lunaSDK.authManager.currentLoginState() ?: AuthState.Unauthenticated) == AuthState.Unauthenticated

    fun postPlaybackId(contentItem: Video, videoId: String) {
        // Both streams receive the same id; only the video's availability picks between them.
        if (!isPlayableAvailable(contentItem)) {
            videoIdLiveData.value = videoId
        } else {
            watchIdLiveData.value = videoId
        }
    }

    fun getVideoIdLiveData(): LiveData<String> = videoIdLiveData

    fun getNotFoundLiveData(): LiveData<Boolean> = notFoundLiveData

    fun getErrorLiveData(): LiveData<Boolean> = errorLiveData

    fun getEpisodeIdLiveData(): LiveData<String> = episodeIdLiveData

    fun getWatchIdLiveData(): LiveData<String> = watchIdLiveData

    fun getShowTitleLiveData(): LiveData<String> = showTitleLiveData

    /**
     * Unlike loadPlayable, this posts the episode text as an episode id, skips the sign-in and
     * availability checks, and handles every emission.
     */
    fun loadVideoById(mediaId: String) {
        lunaSDK
            .contentFeature
            .getVideo(mediaId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { response ->
                    episodeIdLiveData.value = UiUtils.getContentText(response.episodeItem)
                },
                {
                    errorLiveData.value = true
                }
            ).addTo(disposables)
    }

    /**
     * Disposing stops pending loads from setting LiveData after the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    companion object {
        private const val EPISODES = "episodes"
        private const val EPISODE = "episode"
        private const val LIVE = "live"
        private const val VIDEO = "video"
        private const val VIDEOS = "videos"
        private const val SHOWS = "shows"
        private const val SHOW = "show"
        private const val PLAYLIST = "playlist"
        private const val EPISODE_NUMBER = "episodeNumber"
        private const val SHOW_ID = "show.id"
        private const val SEASON_NUMBER = "seasonNumber"
    }
}
