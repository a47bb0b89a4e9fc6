/*
 * Keeps a player's playlist in step with paged data and asks for more pages at the end.
 * updatePlaylist appends only the items the player lacks and starts playback when the list was
 * empty. start() then watches Ready states to publish the position and fire the pagination
 * callback on the last item, and routes up-next clicks to playNext. stop() cancels those watches.
 */
package com.veltavo.tve.ui.components.presenters

import androidx.lifecycle.MutableLiveData
import com.veltavo.tve.ui.components.models.ComponentModel
import com.veltavo.utils.DisposableUtils
import com.veltavo.videoplayer.common.contentmodel.ContentItem
import com.veltavo.videoplayer.common.core.PlayList
import com.veltavo.videoplayer.common.core.PlaybackType
import com.veltavo.videoplayer.common.core.Playable
import com.veltavo.videoplayer.common.core.PlayerState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class PlaylistControlImpl<V : Playable>(
    protected val playList: V,
) : PlaylistControl where V : PlayList {

    private var paginationCallback: () -> Unit = {}
    protected val playlistPosition = MutableLiveData<Int>()

    override val playlistPosition2: MutableLiveData<Int> = playlistPosition

    protected val disposables = CompositeDisposable()

    override fun updatePlaylist(
        model: ComponentModel,
    ) {
        // Assumes model.items begins with the items already loaded. Example: with 10 items in the
        // player and 25 in the model, items 10 to 24 are appended; with 25 or fewer in the player
        // nothing is appended, but the position is still posted.
        if (playList.playlistSize < model.items.size) {
            appendItems(model.items.subList(playList.playlistSize, model.items.size), model.selectedItemId)
        }
        playlistPosition.postValue(playList.getPlaylistPosition())
    }

    override fun setPaginationCallback(callback: () -> Unit) {
        paginationCallback = callback
    }

    /**
     * Example: with 25 items, only position 24 counts as last.
     */
    protected fun isLastItem() =
        playList.getPlaylistPosition() == playList.getPlaylistSize() - 1

    private fun appendItems(list: List<ContentItem>, id: String) {
        val noContentBefore = playList.playlistSize == 0
        playList.addItems(list)
        // Only the first batch picks a starting item; first throws NoSuchElementException if no
        // appended item has selectedItemId.
        if (noContentBefore) {
            playList.playItem(list.first { it.id == id })
        }
    }

    override fun start() {
        // Only Ready states pass, and throttleFirst lets the first one through and then drops any
        // more for 5 seconds, so the position update and a page request happen at most once per
        // window.
        playList.getPlayerStateObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .filter { isPlayerReady(it) }
            .throttleFirst(5, TimeUnit.SECONDS)
            .doOnNext { updatePlaylistPosition(it) }
            .filter { shouldRequestNextPage(it) }
            .subscribe {
                requestNextPage(it)
            }.let {
                DisposableUtils.addTo(it, disposables)
            }

        playList.getUpNextClickedObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onUpNextClicked(it)
            }.let {
                DisposableUtils.addTo(it, disposables)
            }
    }

    override fun stop() {
        // clear() rather than dispose() leaves the composite reusable, so start() can run again
        // after stop().
        disposables.clear()
    }

    private fun isPlayerReady(it: PlayerState): Boolean {
        return when (it) {
            is PlayerState.Ready -> true
            else -> false
        }
    }

    private fun requestNextPage(state: PlayerState) {
        paginationCallback.invoke()
    }

    private fun shouldRequestNextPage(state: PlayerState) =
        isLastItem()

    private fun updatePlaylistPosition(state: PlayerState) {
        playlistPosition.postValue(playList.getPlaylistPosition())
    }

    private fun onUpNextClicked(item: ContentItem) {
        // The player's playNext is called with END_CARD whichever item was clicked.
        playList.playNext(playbackType = PlaybackType.END_CARD)
    }

    private companion object
}
