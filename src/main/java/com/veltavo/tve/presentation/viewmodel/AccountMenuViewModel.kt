/*
 * Backs an account menu screen. On creation it loads a link collection and starts watching
 * authentication changes, and it publishes results through LiveData and one-shot SingleLiveEvent
 * streams that the view observes. A link click is first tracked, then routed by link subtype to
 * one of four places: SDK page navigation, an external-link event, the about or my-list events, or
 * a sign-out event for the local item appended to every loaded list. Logout optionally sends an
 * auth token and then calls authenticate. Every Rx subscription is added to one
 * CompositeDisposable that is disposed in onCleared.
 */
package com.veltavo.tve.presentation.viewmodel

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veltavo.android.events.payloads.AuthenticationPayload
import com.veltavo.luna.domain.models.AuthState
import com.veltavo.luna.LunaSdk
import com.veltavo.luna.features.content.ErrorViewRenderer
import com.veltavo.luna.mappers.ApiErrorType
import com.veltavo.luna.presentation.models.ErrorState
import com.veltavo.luna.templateengine.NavigationOptions
import com.veltavo.luna.templateengine.NavigationType
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.utils.SingleLiveEvent
import com.veltavo.tve.data.repositories.SplashScreenPreferences
import com.veltavo.tve.data.token.WebAuthTokenProvider
import com.veltavo.tve.deeplink.DeepLinkState
import com.veltavo.tve.domain.model.ExternalLinkItem
import com.veltavo.tve.domain.model.InternalLinkItem
import com.veltavo.tve.domain.model.LinkItem
import com.veltavo.tve.domain.model.LinkNavigation
import com.veltavo.tve.domain.model.LocalLinkItem
import com.veltavo.tve.domain.model.PushNotificationsTitle
import com.veltavo.tve.domain.model.ResourceText
import com.veltavo.tve.domain.usecases.ConfigManager
import com.veltavo.tve.domain.usecases.LinkCollectionUseCase
import com.veltavo.tve.presentation.PartnerAttributesViewModel
import com.veltavo.tve.ui.components.utils.AuthEventReporter
import com.veltavo.tve.ui.components.utils.AuthGate
import com.veltavo.tve.ui.components.utils.NavPage
import com.veltavo.tve.ui.components.utils.NavigationTracker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject
import timber.log.Timber

/**
 * Constructor dependencies are passed in directly, while PartnerAttributesViewModel is resolved
 * from Koin.
 */
internal class AccountMenuViewModel(
    private val lunaSDK: LunaSdk,
    private val linksUseCase: LinkCollectionUseCase,
    private val getConfigUseCase: ConfigManager,
    private val webAuthTokenPayloadHandler: WebAuthTokenProvider,
    private val splashScreenSharedPreferences: SplashScreenPreferences
) : ViewModel(), KoinComponent {
    private val _pageState = MutableLiveData<ErrorState>()
    val pageState: LiveData<ErrorState>
        get() = _pageState

    private val _myListNavigation = SingleLiveEvent<String>()
    val myListNavigation: LiveData<String>
        get() = _myListNavigation
    /**
     * The Koin inject delegate is lazy, so this instance is resolved on first access, here through
     * getViewModelInstance.
     */
    private val viewModel: PartnerAttributesViewModel by inject()

    private val _loginStatusEvent = SingleLiveEvent<Boolean>()
    val loginStatusEvent: LiveData<Boolean>
        get() = _loginStatusEvent
    private val _aboutPageEvent = SingleLiveEvent<Boolean>()
    val aboutPageEvent: LiveData<Boolean>
        get() = _aboutPageEvent
    private val _linkNavigationEvent: SingleLiveEvent<LinkNavigation> = SingleLiveEvent()
    val linkNavigationEvent: LiveData<LinkNavigation>
        get() = _linkNavigationEvent
    private val _authStateLiveData = SingleLiveEvent<AuthState>()
    val authStateLiveData: LiveData<AuthState>
        get() = _authStateLiveData
    private val _signOutEvent = SingleLiveEvent<Boolean>()
    val signOutEvent: LiveData<Boolean>
        get() = _signOutEvent
    private val _logoutCompleteEvent: SingleLiveEvent<Unit> = SingleLiveEvent()
    val logoutCompleteEvent: LiveData<Unit>
        get() = _logoutCompleteEvent

    private val disposables = CompositeDisposable()
    private val _linkItems = MutableLiveData<List<LinkItem>>()
    val linkItems: LiveData<List<LinkItem>>
        get() = _linkItems
    fun getViewModelInstance() = viewModel

    /**
     * Both subscriptions start during construction, so the link load is already in flight before
     * any observer attaches.
     */
    init {
        loadAccountLinks()
        observeAuthState()
    }

    internal fun fetchAuthState(): AuthState {
        // A null login state is mapped to Unauthenticated, so callers never receive null.
        return (lunaSDK.authFeature.currentLoginState() ?: AuthState.Unauthenticated)
    }

    fun getErrorViewRenderer(): ErrorViewRenderer = lunaSDK.contentFeature.content

    fun loadAccountLinks() {
        // If the navigation config or its settings value is null, the alias falls back to
        // "account-menu".
        val accountMenuCollectionAlias =
            getConfigUseCase.getNavigationConfig()?.settings ?: "account-menu"
        // The fetch runs on the io scheduler and results arrive on the main thread, which
        // postErrorState relies on because it uses setValue.
        linksUseCase.getCollectionItems(accountMenuCollectionAlias)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { links -> onLinksLoaded(links) },
                { throwable: Throwable -> onLinksError(throwable) }
            )
            .addTo(disposables)
    }

    private fun observeAuthState() {
        lunaSDK.authFeature
            .observeAuthState()
            .skip(1)
            .subscribe(
                { auth: AuthState? -> onAuthStateChanged(auth) },
                { throwable: Throwable -> logAuthError(throwable) }
            )
            .addTo(disposables)
    }

    fun launchAuthFlow(context: Context, lifecycleOwner: LifecycleOwner) {
        // The callback only logs; this method exposes no result to the view.
        AuthGate.checkAccess(context, null, lifecycleOwner) {
            Timber.i("Auth flow completed")
        }
    }

    fun performLogout(context: android.content.Context) {
        // The token is sent only when the session is initialised. Otherwise the call is just
        // logged, and authenticate still runs either way.
        if (webAuthTokenPayloadHandler.isSessionInitialised()) {
            webAuthTokenPayloadHandler.sendAuthToken()
        } else {
            Timber.d("Logout :: session is not initialised")
        }

        // On success the stored user token is overwritten. On failure logoutCompleteEvent is
        // posted.
        lunaSDK.authFeature.authenticate(context)
            .subscribe({ onLogoutSuccess() }, { error: Throwable -> onLogoutError(error) })
            .addTo(disposables)
    }

    private fun onLinksLoaded(links: List<LinkItem>) {
        // The local item is appended to every result, so an empty collection still yields a
        // one-item list.
        _linkItems.postValue(appendLogoutItem(links))
    }

    private fun onLinksError(throwable: Throwable) {
        Timber.e(throwable)
        postErrorState(throwable)
    }

    /**
     * Only an unauthenticated state reports a LOGOUT action; every state, including null, is then posted.
     */
    private fun onAuthStateChanged(auth: AuthState?) {
        if (auth == AuthState.Unauthenticated) {
            showLogoutAuthDialog()
        }
        _authStateLiveData.postValue(auth)
    }

    private fun logAuthError(throwable: Throwable) {
        Timber.e(throwable)
    }

    private fun onLogoutSuccess() {
        Timber.i("performLoginLogout success")
        splashScreenSharedPreferences.setUserToken("")
    }

    private fun onLogoutError(throwable: Throwable) {
        _logoutCompleteEvent.postValue(Unit)
        Timber.d("Failed to performLoginLogout $throwable")
    }

    fun onLinkItemClicked(linkItem: LinkItem) {
        // Tracking runs before dispatch for every clicked link, whatever its type.
        trackAccountPageView()
        // Only these three subtypes are handled; any other LinkItem is tracked and nothing else
        // happens.
        when (linkItem) {
            is InternalLinkItem -> navigateToLink(linkItem.path)
            is ExternalLinkItem -> postLinkNavigation(linkItem.url, linkItem.title, linkItem.analyticsId)
            is LocalLinkItem -> (handleLinkAction(linkItem.type))
        }
    }

    private fun postLinkNavigation(path: String, title: String, analyticsId: String?) =
        _linkNavigationEvent.postValue(
            LinkNavigation(path, title, analyticsId)
        )

    private fun navigateToLink(path: String) {
        // The about alias falls back to "about-page-mobile" and is checked first. With default
        // config, "about-page-mobile" fires aboutPageEvent, "my-list-page" fires myListNavigation,
        // and any other path is handed to the SDK as a URL page load.
        val aboutAlias =
            getConfigUseCase.getNavigationConfig()?.about ?: "about-page-mobile"
        if (path == aboutAlias) {
            _aboutPageEvent.postValue(true)
        } else if (path == "my-list-page") {
            _myListNavigation.postValue(path)
        } else {
            lunaSDK.navigationFeature.navigateTo(
                PageLoadRequest(
                    targetPageUrl = path,
                    defaultNavigationOption = NavigationOptions.Builder,
                    defaultNavigationType = NavigationType.URL
                )
            )
        }
    }

    /**
     * Only PushNotificationsTitle posts signOutEvent; any other ResourceText is ignored.
     */
    private fun handleLinkAction(item: ResourceText) {
        when (item) {
            is PushNotificationsTitle -> _signOutEvent.postValue(true)
        }
    }

    private fun appendLogoutItem(links: List<LinkItem>): List<LinkItem> {
        // The items are copied into a new mutable list, so the caller's list is left unchanged.
        // Three links in gives four items out.
        return links.toMutableList().apply {
            add(LocalLinkItem(PushNotificationsTitle()))
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing cancels a pending link load and stops auth observation, so no callback posts
        // to this ViewModel after it is cleared.
        disposables.dispose()
    }

    private fun postErrorState(error: Throwable) {
        // ApiErrorType failures are kept distinct from all other throwables, so the view can
        // render API errors differently.
        val state = when (error) {
            is ApiErrorType -> ErrorState.ApiError(error)
            else -> ErrorState.Generic(error)
        }
        // setValue requires the main thread; the link-load path guarantees this through observeOn.
        _pageState.value = state
    }

    internal fun trackAccountPageView() {
        // The path is updated first, then the visit is registered, both with the ACCOUNT route.
        NavigationTracker.updatePath(NavPage.ACCOUNT.route)
        NavigationTracker.registerVisitedScreen(NavPage.ACCOUNT.route)
    }

    /**
     * Returns true when routing is enabled and the state is anything other than AuthStateLoggedIn,
     * including a null state, which is read as Unauthenticated.
     */
    fun shouldLinkProvider(): Boolean =
        DeepLinkState.getRoutingEnabled() && fetchAuthState() != AuthState.AuthStateLoggedIn

    fun handleRoutingOnLogin(): Boolean {
        val deepLinkState = DeepLinkState
        // Consumes the routing flag. The first call while logged in with routing enabled returns
        // true and disables routing, so an immediate second call returns false.
        if (deepLinkState.getRoutingEnabled() && fetchAuthState() == AuthState.AuthStateLoggedIn) {
            deepLinkState.setRoutingEnabled(false)
            return true
        }
        return false
    }

    private fun showLogoutAuthDialog() {
        // A new reporter is created for each report.
        AuthEventReporter().trackAction(AuthenticationPayload.ActionType.LOGOUT)
    }

    companion object
}
