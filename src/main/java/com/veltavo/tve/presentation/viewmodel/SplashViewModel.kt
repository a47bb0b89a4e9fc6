/*
 * Runs the splash sequence: initialize records a start time, starts the SDK when needed, then
 * reads the first auth state. An authenticated user goes through optional automatic SSO
 * re-authentication and then routeFromCallback. An unauthenticated user starts the ECL flow, where
 * a false loading value triggers the splash token check, whose result is routed as the onboarding
 * flag. Results are posted inside countdown-timer callbacks, with a delay derived from the start
 * time. Subscriptions share one composite that is disposed on clear, and failures from SDK init,
 * the auth state, ECL and the token check go to handleError.
 */
package com.veltavo.tve.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.luna.LunaSdk
import com.veltavo.luna.domain.models.AuthState
import com.veltavo.luna.utils.SingleLiveEvent
import com.veltavo.luna.utils.StringUtils
import com.veltavo.tve.AppConfig
import com.veltavo.tve.LunaSdkInitializer
import com.veltavo.tve.data.model.Versions
import com.veltavo.tve.data.repositories.SplashScreenPreferences
import com.veltavo.tve.domain.model.OnBoardingNetworkIcons
import com.veltavo.tve.domain.usecases.ConfigManager
import com.veltavo.tve.domain.usecases.OnboardingUseCase
import com.veltavo.tve.domain.usecases.SplashTokenUseCase
import com.veltavo.tve.presentation.CountdownScheduler
import com.veltavo.tve.presentation.ModalPageState
import com.veltavo.tve.presentation.utils.EclAuthManager
import com.veltavo.tve.sso.SsoSessionManager
import com.veltavo.tve.ui.components.models.errormodel.AuthorizationError
import com.veltavo.tve.ui.components.models.errormodel.ContentUnavailableError
import com.veltavo.tve.ui.components.models.errormodel.NetworkError
import com.veltavo.tve.ui.components.models.errormodel.PlaybackError
import com.veltavo.tve.ui.components.utils.ErrorCategory
import com.veltavo.tve.ui.components.utils.ErrorDisplayMode
import com.veltavo.tve.ui.components.utils.ErrorEventDataModel
import com.veltavo.tve.ui.components.utils.ErrorPrefix
import com.veltavo.tve.ui.components.utils.ErrorReporter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

@Suppress("TooManyFunctions")
class SplashViewModel(
    private val lunaSDK: LunaSdk,
    private val splashScreenTimer: CountdownScheduler,
    private val getSplashScreenUserTokenState: SplashTokenUseCase,
    private val lunaSdkInitializer: LunaSdkInitializer,
    private val onBoardingStateUseCase: OnboardingUseCase,
    private val eclInteractor: EclAuthManager,
    private val getConfigUseCase: ConfigManager,
    private val versionName: String = "3.9.1",
    private val ssoReAuthManager: SsoSessionManager,
    private val splashScreenSharedPreferences: SplashScreenPreferences,
) : ViewModel() {

    companion object

    /**
     * One-shot event with the auth state to show; posted only from showContent, after the timer
     * delay.
     */
    private val contentState: SingleLiveEvent<AuthState> = SingleLiveEvent()
    private val onboardingRequired: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Starts idle; initialize moves it to ReadyState, and later it holds Loading, Pending or an
     * error-mapped state.
     */
    private val screenState: MutableLiveData<ModalPageState> = MutableLiveData(
        ModalPageState.IdleState
    )

    /**
     * Set by initialize; until then it is 0, so any delay would be computed from the epoch.
     */
    private var startTime: Long = 0
    private val disposables = CompositeDisposable()
    private var onboardingChecked = false
    private val onboardingState: MutableLiveData<List<OnBoardingNetworkIcons>> = MutableLiveData()
    private val errorEvent: SingleLiveEvent<Pair<ErrorEventDataModel, ModalPageState>> = SingleLiveEvent()

    val onboardingRequiredLiveData: LiveData<Boolean> = onboardingRequired
    val screenStateLiveData: LiveData<ModalPageState> = screenState

    /**
     * Returns true only when a non-empty minimum version is greater than versionName, after
     * characters other than digits and dots are stripped from versionName (for example
     * "3.9.1-beta" becomes "3.9.1"). A failure to parse, such as a part that is not a number or a
     * version with fewer than three parts, is caught and gives false.
     */
    private fun isUpdateRequired(minimumAppVersion: String?): Boolean {
        try {
            val stringMinimumAppVersion = minimumAppVersion.takeIf { StringUtils.isNotNullOrEmpty(minimumAppVersion) }
            if (stringMinimumAppVersion != null) {
                val legalVersionToVector = stringMinimumAppVersion.split(".")
                val applicationVersionVector = versionName.replace("[^0-9.]".toRegex(), "")
                    .split(".")
                return isNewerVersion(legalVersionToVector, applicationVersionVector)
            }
            return false
        } catch (e: Exception) {
            return false
        }
    }

    private fun isNewerVersion(legalVersion: List<String>, appVersion: List<String>): Boolean {
        return isVersionGreater(legalVersion, appVersion)
    }

    /**
     * Compares major, then minor, then patch, and the first part that differs decides the result.
     * For example, minimum "3.10.0" against app "3.9.1" has equal majors and 10 > 9, so the result
     * is true; equal versions give false, and parts beyond the third are ignored.
     */
    private fun isVersionGreater(legalVersionToVector: List<String>, applicationVersionVector: List<String>): Boolean {
        return (
            legalVersionToVector[0].toInt() > applicationVersionVector[0].toInt() ||
                legalVersionToVector[0].toInt() == applicationVersionVector[0].toInt() &&
                legalVersionToVector[1].toInt() > applicationVersionVector[1].toInt() ||
                legalVersionToVector[0].toInt() == applicationVersionVector[0].toInt() &&
                legalVersionToVector[1].toInt() == applicationVersionVector[1].toInt() &&
                legalVersionToVector[2].toInt() > applicationVersionVector[2].toInt()
            )
    }

    /**
     * Delay computed by the scheduler from startTime and the current time. It is read again at
     * each startTimer call, not fixed once.
     */
    val elapsedTime: Long
        get() = splashScreenTimer.remainingDelay(startTime, System.currentTimeMillis())

    val contentLiveData: LiveData<AuthState> = contentState

    fun getVersions(): Versions? = getConfigUseCase.getVersions()

    private fun showContent(state: AuthState) {
        // The content event and the Loading state are posted together inside the timer callback,
        // so both arrive after the delay.
        splashScreenTimer.startTimer(elapsedTime) {
            contentState.postValue(state)
            screenState.postValue(ModalPageState.LoadingState)
        }
    }

    private fun updateOnboardingRequired(state: Boolean) {
        splashScreenTimer.startTimer(elapsedTime) {
            onboardingRequired.postValue(state)
            screenState.postValue(ModalPageState.LoadingState)
        }
        if (!onboardingChecked) {
            fetchOnboardingState()
        }
    }

    private fun fetchOnboardingState() {
        if (AppConfig.mobileFormFactor) {
            return
        }
        // Skipped on the mobile form factor. A failure here is only logged and leaves
        // onboardingState unchanged, so no error screen is shown.
        this.onBoardingStateUseCase
            .getNetworkChannels()
            .subscribeOn(Schedulers.io()).subscribe({
                onboardingState.postValue(it)
            }, {
                Timber.e(it)
            })
            .addTo(disposables)
    }

    /**
     * Maps the error to a screen state, then posts that state twice. It goes to errorEvent paired
     * with a fullscreen, user-facing API-error report, and to screenState alone. Both are posted
     * with postValue, so this can run off the main thread.
     */
    fun handleError(error: Throwable) {
        mapErrorToState(error).also { state ->
            val errorCodeAndMessage = ErrorReporter.toErrorCodeAndMessage(error)
            val errorCode = errorCodeAndMessage.first
            val errorMessage = errorCodeAndMessage.second
            val errorEventDataModel = ErrorEventDataModel(
                actionType = ErrorPayload.ActionType.USER_FACING,
                typePrefix = ErrorPrefix.GENERAL,
                typePostfix = ErrorCategory.APIERROR,
                errorCode = errorCode.toString(),
                errorMessage = errorMessage,
                display = ErrorDisplayMode.FULLSCREEN,
            )
            errorEvent.postValue(Pair(errorEventDataModel, state))
            screenState.postValue(state)
        }
    }

    private fun mapErrorToState(throwable: Throwable): ModalPageState {
        // Each listed error type maps to one fixed state; any other throwable gives EmptyState.
        return when (throwable) {
            is NetworkError -> {
                ModalPageState.SuccessState
            }

            is ContentUnavailableError -> {
                ModalPageState.FailedState
            }

            is PlaybackError -> {
                ModalPageState.CanceledState
            }

            is AuthorizationError -> {
                ModalPageState.DismissedState
            }

            else -> ModalPageState.EmptyState
        }
    }

    private fun startSplashFlow() {
        observeEcl()
        // observeEcl subscribes at once, before initEcl, so an emission caused by initialization
        // reaches the subscriber even on a stream that does not replay.
        eclInteractor.initEcl("go", lunaSDK.getConfigFeature().getEnvironment())
        observeAuthentication()
    }

    fun setLoadingState() {
        screenState.postValue(ModalPageState.ReadyState)
    }

    /**
     * Initializes the SplashViewModel and underlying systems
     */
    fun initialize(
        brand: String,
        url: String,
        product: String,
        config: String,
        clientId: String,
        deviceId: String,
    ) {
        // The start time is taken after ReadyState is posted and before any SDK call, so later
        // timer delays are measured from here.
        setLoadingState()
        startTime = System.currentTimeMillis()
        if (!lunaSDK.isInitialized()) {
            initLunaSdk(brand, url, product, config, clientId, deviceId)
        } else {
            observeAuthFeature()
        }
    }

    private fun observeEcl() {
        eclInteractor.initStream
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onEclChanged(it) }, { handleError(it) })
            .addTo(disposables)
    }

    private fun onEclChanged(initialized: Boolean) {
        // A missing login state counts as unauthenticated; the anonymous token is refreshed only
        // when the user is not signed in.
        if (!(lunaSDK.authFeature.currentLoginState() ?: AuthState.Unauthenticated).isAuthenticated()) {
            eclInteractor.refreshAnonymousToken()
        }
    }

    private fun observeAuthentication() {
        // Subscribed at once, as observeEcl is: subscribed later on another thread, the loading
        // stream (which does not replay) could report before the subscriber is there.
        eclInteractor.loadingStream
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onAuthenticationChanged(it) })
            .addTo(disposables)
    }

    private fun onAuthenticationChanged(startSplashWithExistingUser: Boolean) {
        // Only false starts the splash token check; true does nothing further here.
        if (!startSplashWithExistingUser) {
            fetchSplashUserToken()
        }
    }

    /**
     * At most one branch runs. A required update posts PendingState and drops the given state;
     * otherwise content takes precedence over the onboarding flag. Missing versions count as no
     * update needed, and with both arguments null nothing is posted.
     */
    private fun routeFromCallback(contentState: AuthState? = null, onBoardingState: Boolean? = null) {
        val appVersion = getConfigUseCase.getVersions()
        when {
            isUpdateRequired(appVersion?.minimumVersion) -> {
                screenState.postValue(ModalPageState.PendingState)
            }

            contentState != null -> {
                val authState = contentState
                showContent(authState)
            }

            onBoardingState != null -> {
                val updateRequired = onBoardingState
                updateOnboardingRequired(updateRequired)
            }
        }
    }

    fun initLunaSdk(
        brand: String,
        url: String,
        product: String,
        config: String,
        clientId: String,
        deviceId: String,
    ) {
        // Success continues to observeAuthFeature and failure goes to handleError. Keeping the
        // subscription in disposables means clearing the view model cancels it.
        lunaSdkInitializer.initLunaSdk(
            brand,
            url,
            product,
            config,
            clientId,
            deviceId,
        )
            .subscribe({ onSdkInitialized() }, { handleError(it) }).addTo(disposables)
    }

    private fun onSdkInitialized() {
        observeAuthFeature()
    }

    override fun onCleared() {
        super.onCleared()
        // dispose, unlike clear, makes the composite dispose at once any subscription added
        // afterwards, so callbacks that arrive late cannot start new work.
        disposables.dispose()
    }

    private fun observeAuthFeature() {
        // take(1) limits this to the first auth state, so later login changes are not handled
        // here.
        lunaSDK.authFeature.observeAuthState()
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ onAuthStateReceived(it) }, { handleError(it) })
            .addTo(disposables)
    }

    private fun onAuthStateReceived(it: AuthState) {
        if (it.isAuthenticated()) {
            val authFlag = ssoReAuthManager.isAutoSSOReAuthenticationEnabled

            // The preference flag is set before the re-auth call. On success the re-auth timer is
            // started and routing goes through routeFromCallback, which includes the update check.
            // On failure the current login state is shown directly, which skips that check.
            if (authFlag) {
                splashScreenSharedPreferences.setSsoForceRefreshOnUpgradeDone(true)

                ssoReAuthManager.setAutoSSOReAuthentication(
                    authFlag,
                    onSuccess = {
                        ssoReAuthManager.setAutoSSOReAuthenticationTimer()
                        routeFromCallback(contentState = it)
                    },
                    onFailure = {
                        showContent((lunaSDK.authFeature.currentLoginState() ?: AuthState.Unauthenticated))
                    }
                )
            } else {
                routeFromCallback(contentState = it)
            }
        } else {
            startSplashFlow()
        }
    }

    private fun fetchSplashUserToken() {
        // The boolean from the use case becomes the onboarding argument of routeFromCallback.
        getSplashScreenUserTokenState.hasTokenChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ onSplashTokenReceived(it) }, { handleError(it) })
            .addTo(disposables)
    }

    private fun onSplashTokenReceived(contentState: Boolean) {
        routeFromCallback(onBoardingState = contentState)
    }
}
