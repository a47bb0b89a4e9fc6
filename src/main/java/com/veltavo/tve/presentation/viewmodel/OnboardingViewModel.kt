/*
 * Backs the onboarding screen with three RxJava streams: auth state from the Luna SDK, the network
 * icon list, and the link-TV-provider texts. Each result lands in its own LiveData, and auth and
 * icon errors are logged and published to errors. All subscriptions share one CompositeDisposable
 * that onCleared disposes. Auth observation starts in init, while the other two loads start only
 * when the UI calls them.
 */
package com.veltavo.tve.presentation.viewmodel

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veltavo.luna.LunaSdk
import com.veltavo.luna.domain.models.AuthState
import com.veltavo.tve.domain.model.OnBoardingNetworkIcons
import com.veltavo.tve.domain.usecases.OnboardingState
import com.veltavo.tve.domain.usecases.OnboardingUseCase
import com.veltavo.tve.ui.components.utils.AuthGate
import com.welrevel.watcher.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class OnboardingViewModel(
	private val lunaSDK: LunaSdk,
	private val onboardingStateUseCase: OnboardingUseCase
) : ViewModel() {

	/**
	 * Collects every subscription; after onCleared disposes it, anything added later is disposed
	 * at once.
	 */
	private val disposables = CompositeDisposable()

	/**
	 * Becomes true only after a successful icon load, so later calls skip reloading, while an
	 * error resets it to allow a retry.
	 */
	private var onboardingLoaded = false

	private val _authState = MutableLiveData<AuthState>()

	val authState: LiveData<AuthState>
		get() = _authState

	val onboardingStates = MutableLiveData<List<OnBoardingNetworkIcons>>()

	private val _linkTvProviderState = MutableLiveData<OnboardingState>()

	val linkTvProviderState: LiveData<OnboardingState>
		get() = _linkTvProviderState

	private val _errors = MutableLiveData<Throwable>()

	val errors: LiveData<Throwable>
		get() = _errors

	init {
		observeAuthState()
	}

	override fun onCleared() {
		super.onCleared()
		disposables.dispose()
	}

	private fun onAuthStateChanged(state: AuthState) {
		// postValue works from any thread, and the auth stream sets no observeOn.
		_authState.postValue(state)
	}

	private fun onAuthError(error: Throwable) {
		Timber.e(error)
		_errors.postValue(error)
	}

	fun observeAuthState() {
		lunaSDK.authFeature.observeAuthState()
			.subscribe({ onAuthStateChanged(it) }, { onAuthError(it) })
			.addTo(disposables)
	}

	private fun onOnboardingStatesLoaded(onboardingStateList: List<OnBoardingNetworkIcons>) {
		onboardingStates.postValue(onboardingStateList)
		onboardingLoaded = true
	}

	private fun onOnboardingStatesError(error: Throwable) {
		Timber.e(error)
		// Direct assignment relies on observeOn(mainThread) in loadOnboardingStates delivering
		// errors on the main thread.
		_errors.value = error
		onboardingLoaded = false
	}

	fun loadOnboardingStates() {
		if (!onboardingLoaded) {
			try {
				onboardingStateUseCase.getNetworkChannels()
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeOn(Schedulers.io())
					.subscribe({ onboardingInfoList ->
						onOnboardingStatesLoaded(onboardingInfoList)
					}, { error ->
						onOnboardingStatesError(error)
					})
					.addTo(disposables)
			} catch (e: Exception) {
				// Catches exceptions thrown while building or subscribing the chain; stream errors
				// go to onOnboardingStatesError instead.
				Timber.e(e)
				onboardingLoaded = false
			}
		}
	}

	fun fetchLinkTvProviderState(context: Context) {
		// map sits upstream of subscribeOn, so buildLinkTvProviderState runs on an io thread;
		// failures here are only logged, not sent to errors.
		onboardingStateUseCase.getOnboardingState()
			.map { remoteConfig -> buildLinkTvProviderState(context, remoteConfig) }
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(
				{ state -> _linkTvProviderState.value = state },
				{ error -> Timber.e(error) }
			)
			.addTo(disposables)
	}

	/**
	 * Example: a blank welcomeHeaderTitle becomes the link_tv_provider_title string, a non-blank
	 * one is kept, and copy leaves every other field unchanged.
	 */
	private fun buildLinkTvProviderState(context: Context, state: OnboardingState): OnboardingState {
		val title = state.welcomeHeaderTitle
			.takeIf { it.isNotBlank() }
			?: context.resources.getString(R.string.link_tv_provider_title)
		val body = state.welcomeBodyMessage
			.takeIf { it.isNotBlank() }
			?: context.resources.getString(R.string.link_tv_provider_body_footer)
		return state.copy(welcomeHeaderTitle = title, welcomeBodyMessage = body)
	}

	fun showAuthFlow(context: Context, lifecycleOwner: LifecycleOwner) {
		AuthGate.checkAccess(context, null, lifecycleOwner, AuthFlowCompletedLogger)
	}

	private object AuthFlowCompletedLogger : () -> Unit {
		override fun invoke() {
			Timber.d("Auth flow completed")
		}
	}
}
