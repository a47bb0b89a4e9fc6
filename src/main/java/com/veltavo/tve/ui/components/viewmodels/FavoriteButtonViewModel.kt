/*
 * Keeps the favorite state of one content item for a list button and reports each change through
 * Rx subjects the view subscribes to. initialiseWith must run first: it fixes the item's id, type
 * and metadata once and seeds isFavorite, preferring the state stored in the companion holders
 * when the same show or video id was seen before. toggleFavorite picks one of two use cases from
 * the current state and switches the icons and shared state as soon as the request is subscribed.
 * It then commits the flip in doToggle on success or restores the old state in revertIcons on
 * error. Both subscriptions made here go into one CompositeDisposable released by dispose.
 */
package com.veltavo.tve.ui.components.viewmodels

import androidx.lifecycle.ViewModel
import com.veltavo.android.events.payloads.UserProfilePayload
import com.veltavo.android.events.payloads.base.UserProfilePayloadBase
import com.veltavo.common.isNotNull
import com.veltavo.luna.data.models.FavoriteType
import com.veltavo.luna.domain.usecases.NielsenSessionStorage
import com.veltavo.tve.domain.usecases.FavoriteStateUseCase
import com.veltavo.tve.domain.usecases.FavoritesUseCase
import com.veltavo.tve.domain.usecases.LunaConfigUseCase
import com.veltavo.tve.domain.usecases.SetFavoriteUseCase
import com.veltavo.tve.domain.usecases.SettingsObservableUseCase
import com.veltavo.tve.domain.usecases.UpdateItemsUseCase
import com.veltavo.tve.presentation.utils.AnalyticsEventTracker
import com.veltavo.tve.ui.components.utils.UserProfileEvents
import com.veltavo.tve.ui.components.views.MyListButton
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject
import timber.log.Timber

class FavoriteButtonViewModel : ViewModel(), ListButtonInitializer, KoinComponent {

    var contentId: String? = null
        private set
    var title: String? = null
        private set
    var isFavorite: Boolean = false
    var favoriteType: FavoriteType = FavoriteType.DEFAULT
        private set
    var contentSlug: String? = null
        private set
    var contentUrl: String? = null
        private set
    /**
     * Guards initialiseWith so only its first call takes effect, and makes restoreState a no-op
     * until then.
     */
    private var initialized: Boolean = false
    /**
     * Read only in doToggle, where it decides whether every successful toggle is reported through
     * trackMyListUseCase.
     */
    private var trackEvents: Boolean = false

    private val favoriteUseCase: SetFavoriteUseCase by inject()
    private val addFavoriteUseCase: FavoritesUseCase by inject()
    private val myListStateUseCase: LunaConfigUseCase by inject()
    private val observeUserLoginStateUseCase: SettingsObservableUseCase by inject()
    private val toggleProfileUseCase: FavoriteStateUseCase by inject()
    private val trackMyListUseCase: UpdateItemsUseCase by inject()

    private val disposables = CompositeDisposable()

    /**
     * Behavior subjects replay their latest value, so a view that subscribes after an icon was set
     * still receives it; each of the two keeps its own last emission.
     */
    private val _showCheckIcon = io.reactivex.subjects.BehaviorSubject.create<Boolean>()
    private val _showAddIcon = io.reactivex.subjects.BehaviorSubject.create<Boolean>()
    private val revertSubject = io.reactivex.subjects.PublishSubject.create<Unit>()
    private val requestStartedSubject = io.reactivex.subjects.PublishSubject.create<Unit>()
    private val requestCompletedSubject = io.reactivex.subjects.PublishSubject.create<Unit>()
    private val unfavoritedSubject = io.reactivex.subjects.PublishSubject.create<Unit>()
    private val removeSuccessSubject = io.reactivex.subjects.PublishSubject.create<Unit>()
    private val favoritedSubject = io.reactivex.subjects.PublishSubject.create<Unit>()
    private val alreadyFavoritedSubject = io.reactivex.subjects.PublishSubject.create<Unit>()

    /**
     * Typed as the PublishSubject itself, so holders of this property can also push into it.
     */
    val removeSuccessEvents: io.reactivex.subjects.PublishSubject<Unit> = removeSuccessSubject

    var callback: MyListButton.SuccessCallback? = null
        private set

    fun getMyListState() = myListStateUseCase.getPlayerConfig()

    fun isFavoriteState() = isFavorite

    /**
     * The boolean payload is dropped because whenAvailable returns Unit, so subscribers only learn
     * that the add icon should show.
     */
    fun getShowAddIconEvents(): Observable<Unit> =
        _showAddIcon.map { whenAvailable(it) }

    fun getShowCheckIconEvents(): Observable<Unit> =
        _showCheckIcon.map { whenAvailable(it) }

    fun getRevertEvents(): Observable<Unit> =
        revertSubject

    fun getUnfavoritedEvents(): Observable<Unit> =
        unfavoritedSubject

    fun getListRemovingEvents(): Observable<Unit> =
        requestStartedSubject

    fun getListRemoveCompletedEvents(): Observable<Unit> =
        requestCompletedSubject

    fun getFavoritedEvents(): Observable<Unit> =
        favoritedSubject

    fun getAlreadyFavoriteStateEvents(): Observable<Unit> =
        alreadyFavoritedSubject

    /**
     * Emits the add icon at once when logged out, then again on each later settings emission that
     * reports logged out; logged-in emissions are filtered away.
     */
    fun subscribeToLoginState() {
        if (!getMyListState().isLoggedIn) {
            _showAddIcon.onNext(true)
        }

        observeUserLoginStateUseCase.observeSettings()
            .filter { !it.isLoggedIn }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                _showAddIcon.onNext(true)
            }
            .addTo(disposables)

        // Pushes the icon matching the current state regardless of login.
        updateIcons(isFavorite)
    }

    /**
     * Overwrites isFavorite and the icon without touching the companion holders or the shared
     * profile state.
     */
    override fun restoreState(state: Boolean) {
        if (initialized) {
            isFavorite = state
            updateIcons(state)
        }
    }

    /**
     * isFavorite is a var so syncPreviousState can update the stored state in place while the id
     * stays fixed.
     */
    data class PreviousFavoriteState(
        val id: String? = null,
        var isFavorite: Boolean = false
    )

    companion object {
        // Last known favorite state per content type, shared between instances.
        var previousShowState = PreviousFavoriteState()
        var previousVideoState = PreviousFavoriteState()
    }

    override fun initialiseWith(contentId: String?, title: String?, isFavorite: Boolean, favoriteType: FavoriteType, contentSlug: String?, contentUrl: String?, trackEvents: Boolean, callback: MyListButton.SuccessCallback?) {
        if (!initialized) {
            initialized = true
            this.trackEvents = trackEvents
            this.contentId = contentId
            this.favoriteType = favoriteType
            this.title = title
            this.contentSlug = contentSlug
            this.contentUrl = contentUrl
            // Runs after contentId and favoriteType are set, since restoring compares the id
            // against the holder of that type.
            restoreFavoriteState(isFavorite)
            this.callback = callback
        }
    }

    private fun restoreFavoriteState(favoriteState: Boolean) {
        // Types other than SHOW and VIDEO take the passed state directly and never touch the
        // companion holders.
        when (favoriteType) {
            FavoriteType.SHOW -> restoreShowState(favoriteState)
            FavoriteType.VIDEO -> restoreVideoState(favoriteState)
            else -> isFavorite = favoriteState
        }
    }

    private fun restoreShowState(favoriteState: Boolean) {
        // Example: a second button for show id "a", created after the first one toggled it to
        // true, gets true here even if passed false; a null id never matches and overwrites the
        // holder.
        if (contentId.isNotNull() && contentId == previousShowState.id) {
            isFavorite = previousShowState.isFavorite
        } else {
            isFavorite = favoriteState
            previousShowState = PreviousFavoriteState(contentId, favoriteState)
        }
    }

    private fun restoreVideoState(favoriteState: Boolean) {
        if (contentId.isNotNull() && contentId == previousVideoState.id) {
            isFavorite = previousVideoState.isFavorite
        } else {
            isFavorite = favoriteState
            previousVideoState = PreviousFavoriteState(contentId, favoriteState)
        }
        // Unlike the show path, this one pushes the matching icon at once.
        updateIcons(isFavorite)
    }

    /**
     * Logged out, no request is made and only getAlreadyFavoriteStateEvents fires; logged in with
     * a null contentId, nothing happens.
     */
    fun toggleFavorite() {
        if (getMyListState().isLoggedIn) {
            // The analytics event is sent before the request, so it reports the intended action
            // even if the request later fails.
            contentId?.let { id ->
                trackFavoriteEvent(id)
                // The use case is chosen from the state before the toggle: a favorite goes to
                // addFavoriteUseCase, a non-favorite to favoriteUseCase.
                val favoriteObservable: Completable = if (isFavorite) addFavoriteUseCase
                    .setFavorite(id, favoriteType) else favoriteUseCase
                    .setFavorite(id, favoriteType)

                favoriteObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        // Icons and shared state are switched before the request completes.
                        toggleProfileUseCase.setFavoriteState(!isFavorite)

                        requestStartedSubject.onNext(Unit)

                        // isFavorite still holds the old state here; syncPreviousState stores its
                        // negation, so wasFavorite false writes true into the holder.
                        val wasFavorite = isFavorite
                        syncPreviousState(wasFavorite)
                        updateIcons(!wasFavorite)
                    }
                    .doFinally {
                        // doFinally runs once the request ends in success, error or disposal, so
                        // this event follows either doToggle or revertIcons.
                        requestCompletedSubject.onNext(Unit)
                    }
                    .subscribe(
                        {
                            // isFavorite flips only here, on success.
                            doToggle()
                        },
                        { revertIcons(it) },
                    ).addTo(disposables)
            }
        } else {
            alreadyFavoritedSubject.onNext(Unit)
        }
    }

    private fun doToggle() {
        val wasFavorite = isFavorite
        // syncPreviousState gets the old value and so stores the new one, repeating what
        // doOnSubscribe already wrote.
        setFavoriteState(!wasFavorite).also {
            syncPreviousState(wasFavorite)
            if (isFavorite) {
                favoritedSubject.onNext(Unit)
            } else {
                unfavoritedSubject.onNext(Unit)
            }

            // isAddedToMyList carries the new state, so a removal is reported as false here.
            if (trackEvents) {
                contentId?.let {
                    trackMyListUseCase.updateItems(
                        NielsenSessionStorage(
                            contentId = it,
                            isAddedToMyList = isFavorite,
                        )
                    )
                }
            }

            // A removal with a callback set is reported again as isRemovedFromMyList, whether or
            // not trackEvents is set, then announced on removeSuccessEvents and to the callback.
            if (!isFavorite && callback.isNotNull()) {
                contentId?.let {
                    trackMyListUseCase.updateItems(
                        NielsenSessionStorage(
                            contentId = it,
                            isRemovedFromMyList = true,
                        )
                    )
                    removeSuccessSubject.onNext(Unit)
                    callback?.onSuccess()
                }
            }
        }
    }

    /**
     * isFavorite was never flipped on error, so it is still the pre-toggle state: profile state
     * and icon go back to it, and passing !isFavorite makes syncPreviousState store isFavorite
     * again.
     */
    private fun revertIcons(e: Throwable) {
        Timber.e(e)
        toggleProfileUseCase.setFavoriteState(isFavorite)
        syncPreviousState(!isFavorite)
        updateIcons(isFavorite)
        revertSubject.onNext(Unit)
    }

    private fun setFavoriteState(favoriteState: Boolean) {
        isFavorite = favoriteState
    }

    /**
     * Takes the state before the toggle and stores its negation in the holder of this content;
     * a holder another content has since taken, and other favorite types, are left alone.
     */
    private fun syncPreviousState(isFavorite: Boolean) {
        when (favoriteType) {
            FavoriteType.SHOW -> if (previousShowState.id == contentId) previousShowState.isFavorite = !isFavorite
            FavoriteType.VIDEO -> if (previousVideoState.id == contentId) previousVideoState.isFavorite = !isFavorite
            else -> return
        }
    }

    /**
     * Only ever emits true, on the subject for the icon to show; nothing is sent to hide the other
     * one.
     */
    private fun updateIcons(isFavorite: Boolean) {
        when (isFavorite) {
            true -> _showCheckIcon.onNext(true)
            false -> _showAddIcon.onNext(true)
        }
    }

    // Does nothing; icon events are only forwarded as Unit.
    private fun whenAvailable(available: Boolean) {
    }

    /**
     * clear leaves the CompositeDisposable usable, so later subscriptions are tracked again;
     * onCleared is the ViewModel hook, called directly.
     */
    fun dispose() {
        disposables.clear()
        onCleared()
    }
    /**
     * Sends the state as it stands, so when called before toggleFavorite it reports the pre-toggle
     * value; logged out, nothing is tracked.
     */
    fun trackFavoriteClick() {
        if (getMyListState().isLoggedIn) {
            AnalyticsEventTracker()
                .trackListChange(isFavorite, favoriteType.toValue())
        }
    }

    /**
     * OFF when currently a favorite and ON otherwise, because it is read before the toggle
     * commits.
     */
    private fun getActionType(): UserProfilePayloadBase.ActionType {
        return if (isFavorite) UserProfilePayloadBase.ActionType.OFF else UserProfilePayloadBase.ActionType.ON
    }

    /**
     * Only VIDEO and SHOW send a list event; other types send nothing.
     */
    private fun trackFavoriteEvent(id: String) {
        when (favoriteType) {
            is FavoriteType.VIDEO ->
                UserProfileEvents().MyListEvent(getActionType())
                    .send(
                        id,
                        title,
                        "video",
                        UserProfilePayload.MyList.AssetLevel.VIDEO,
                    )
            is FavoriteType.SHOW ->
                UserProfileEvents().MyListEvent(getActionType())
                    .send(
                        id,
                        title,
                        "show",
                        UserProfilePayload.MyList.AssetLevel.SHOW,
                    )
            else -> {}
        }
    }
}
