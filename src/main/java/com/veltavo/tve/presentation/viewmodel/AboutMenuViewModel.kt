/*
 * Loads the about-menu link collection off the main thread, appends a version entry, and exposes
 * the list, errors and click results as LiveData. Loading starts in init, so setVersionText must
 * be called before the result arrives, because the append step reads that text. Clicks are routed
 * by link subtype: internal links navigate through the SDK by alias, external links emit a
 * one-shot navigation event, and local links are ignored. All subscriptions share one
 * CompositeDisposable, which is disposed when the ViewModel is cleared.
 */
package com.veltavo.tve.presentation.viewmodel

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veltavo.luna.LunaSdk
import com.veltavo.luna.mappers.ApiErrorType
import com.veltavo.luna.presentation.models.ErrorState
import com.veltavo.luna.templateengine.NavigationOptions
import com.veltavo.luna.templateengine.NavigationType
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.utils.SingleLiveEvent
import com.veltavo.tve.domain.model.DisplayLinkItem
import com.veltavo.tve.domain.model.ExternalLinkItem
import com.veltavo.tve.domain.model.InternalLinkItem
import com.veltavo.tve.domain.model.LinkItem
import com.veltavo.tve.domain.model.LinkNavigation
import com.veltavo.tve.domain.model.LocalLinkItem
import com.veltavo.tve.domain.model.ResourceText
import com.veltavo.tve.domain.usecases.LinkCollectionUseCase
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class AboutMenuViewModel(private val lunaSdk: LunaSdk, private val linksUseCase: LinkCollectionUseCase) : ViewModel() {

    private val _state = MutableLiveData<ErrorState>()
    private val _links = MutableLiveData<List<LinkItem>>()
    private val _loading = SingleLiveEvent<Boolean>()
    /**
     * One-shot event, so each navigation reaches the observer once rather than being replayed to a
     * new observer.
     */
    private val _linkAction = SingleLiveEvent<LinkNavigation>()

    val state: LiveData<ErrorState>
        get() = _state

    val links: LiveData<List<LinkItem>>
        get() = _links

    val loading: LiveData<Boolean>
        get() = _loading

    val linkAction: LiveData<LinkNavigation>
        get() = _linkAction

    private val disposables = CompositeDisposable()

    /**
     * Read by withVersionItem when links arrive; because it is lateinit, reading it before
     * setVersionText throws UninitializedPropertyAccessException.
     */
    private lateinit var _versionText: String

    init {
        loadLinks()
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    @VisibleForTesting
    fun loadLinks() {
        // Work runs on the IO scheduler and results return on the main thread, which lets
        // onLinksLoaded assign LiveData.value directly; the subscription joins disposables so
        // onCleared cancels it.
        linksUseCase.getCollectionItems("about-menu-mobile")
            .subscribeOn(Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                onLinksLoaded(),
                onLinksError())
            .addTo(disposables)
    }

    private fun onLinksLoaded() = { it: List<LinkItem> -> _links.value = (it.withVersionItem()) }

    private fun onLinksError() = { it: Throwable ->
        Timber.e(it)
        emitError(it)
    }

    private fun emitError(it: Throwable) {
        // An ApiErrorType failure becomes ApiError and any other throwable becomes Generic;
        // postValue lets this run from any thread.
        val errorState = if (it is ApiErrorType) ErrorState.ApiError(it) else ErrorState.Generic(it)
        _state.postValue(errorState)
    }

    fun onLinkClicked(linkItem: LinkItem) {
        // A DisplayLinkItem, such as the appended version row, matches no branch, so clicking it
        // does nothing.
        when (linkItem) {
            is InternalLinkItem -> openAliasPage(linkItem.path)
            is ExternalLinkItem -> emitLinkAction(linkItem.url, linkItem.title, linkItem.aliasName)
            is LocalLinkItem -> handleOtherItem(linkItem.type)
        }
    }

    @VisibleForTesting
    fun emitLinkAction(url: String, title: String, aliasName: String) {
        _linkAction.value = LinkNavigation(url, title, aliasName)
    }

    @VisibleForTesting
    fun openAliasPage(alias: String) {
        lunaSdk.navigationFeature.navigate(
            PageLoadRequest(
                alias = alias,
                navigationOptions = NavigationOptions.Default,
                navigationType = NavigationType.ALIAS
            )
        )
    }

    fun setVersionText(text: String) {
        _versionText = text
    }

    @VisibleForTesting
    fun handleOtherItem(type: ResourceText) {
        // OTHER NOT SUPPORTED
    }

    private fun List<LinkItem>.withVersionItem() : List<LinkItem> {
        val newList = this.toMutableList()
        // Appends to a copy, so the emitted list always ends with the version entry; three loaded
        // links give the screen four items.
        newList.add(DisplayLinkItem(_versionText))
        return newList
    }

    private companion object
}
