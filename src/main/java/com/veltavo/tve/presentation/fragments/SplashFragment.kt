/*
 * Splash screen that starts an account-link request through SplashViewModel and then shows the
 * result as a loading, error, geo-block or update-required screen. Screen states from the view
 * model set which of the progress bar, error text, retry button and update button are visible.
 * Auth results from the view model and from EclAuthManager decide where to go next: onboarding,
 * the deep-link page, the auth launcher, or closing the splash. The binding exists only between
 * onCreateView and onDestroyView, so every observer is tied to viewLifecycleOwner and leaves the
 * host activity through a SplashActivity cast.
 */
package com.veltavo.tve.presentation.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.veltavo.android.events.payloads.AuthenticationPayload
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.luna.LunaSdk
import com.veltavo.luna.domain.models.AuthState
import com.veltavo.tve.data.repositories.SplashScreenPreferences
import com.veltavo.tve.databinding.FragmentSplashBinding
import com.veltavo.tve.deeplink.DeepLinkRouteStatus
import com.veltavo.tve.deeplink.DeepLinkRouter
import com.veltavo.tve.domain.usecases.BranchioEnabledUseCase
import com.veltavo.tve.extensions.showTextToast
import com.veltavo.tve.presentation.ModalPageState
import com.veltavo.tve.presentation.activities.SplashActivity
import com.veltavo.tve.presentation.utils.EclAuthManager
import com.veltavo.tve.presentation.utils.SsoAuthState
import com.veltavo.tve.presentation.viewmodel.SplashViewModel
import com.veltavo.tve.ui.components.utils.AuthEventReporter
import com.veltavo.tve.ui.components.utils.ErrorReporter
import com.veltavo.tve.ui.components.utils.NavPage
import com.welrevel.watcher.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class SplashFragment : TrackedFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; every access uses !!, so it may only be
     * read while the view exists.
     */
    private var binding: FragmentSplashBinding? = null
    private val deepLinkRouter: DeepLinkRouter by inject()
    private val viewModel: SplashViewModel by viewModel<SplashViewModel>()
    /**
     * Its result is passed as config each time requestLinkAccount builds an initialize call.
     */
    private val apiKeyProvider: () -> String = { "YOUR_API_KEY" }
    private val userRepository: SplashScreenPreferences by inject<SplashScreenPreferences>()
    private val dialogUtils: AuthEventReporter by inject<AuthEventReporter>()
    private val presentationUtils: EclAuthManager by inject<EclAuthManager>()
    private val sessionManager: LunaSdk by inject<LunaSdk>()
    private val subscriptionUseCase: BranchioEnabledUseCase by inject<BranchioEnabledUseCase>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSplashBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the migration-text observer on the shared loading LiveData before the binding it
        // writes to is set to null.
        presentationUtils.getLoadingLiveData().removeObservers(viewLifecycleOwner)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs only on first creation, so the browse event and the first link request are not
        // repeated when the fragment is recreated; the observers below are attached every time
        // because each view is new.
        if (savedInstanceState == null) {
            initBrowseEvent(NavPage.SPLASH)
            requestLinkAccount()
        }
        observeAuthentication()
        // Retry sends a fresh link request with the default empty device id.
        binding!!.errorButton.setOnClickListener {
            requestLinkAccount()
        }
        binding!!.updateButton.setOnClickListener { openStore() }
        observeViewState()
        observeNavigation()
        observeMigration()
        observeLinkResult()
        observeTvProviderLink()
        // Copies the current Branch flag into preferences on every view creation.
        fetchConfig()
    }

    private fun renderState(state: ModalPageState) {
        // Load time is recorded and the paint timestamp is set for every state, including Idle,
        // before any UI changes.
        contentLoadTime = screenLoadTimer.contentLoadTime
        screenLoadTimer.setScreenPaintStartTimestamp()
        // Ready shows only the spinner, Loading hides all four views, Empty shows the error text
        // with retry, Dismissed shows the geo-block message without retry, and Pending shows the
        // update prompt; any other state changes nothing.
        when (state) {
            is ModalPageState.IdleState -> Timber.Forest.d("Starting state do nothing")
            is ModalPageState.ReadyState -> {
                updateProgress(View.VISIBLE)
                updateErrorText(View.GONE)
                updateErrorButton(View.GONE)
                updateUpdateButton(View.GONE)
            }
            is ModalPageState.DismissedState -> {
                showGeoBlockedError()
            }
            is ModalPageState.EmptyState -> {
                updateProgress(View.GONE)
                updateErrorText(View.VISIBLE)
                updateErrorButton(View.VISIBLE)
                updateUpdateButton(View.GONE)
                // The report uses the localized splash error text, or "" when the fragment is
                // detached from its activity.
                ErrorReporter().reportApiError(
                    activity?.getString(R.string.splash_error_message) ?: "",
                    ErrorPayload.ActionType.USER_FACING,
                    ""
                )
            }
            is ModalPageState.LoadingState -> {
                updateProgress(View.GONE)
                updateErrorText(View.GONE)
                updateErrorButton(View.GONE)
                updateUpdateButton(View.GONE)
            }
            is ModalPageState.PendingState -> {
                showUpdateRequired()
                updateUpdateTexts()
            }
            else -> {}
        }
    }

    private fun showGeoBlockedError() {
        updateProgress(View.GONE)
        updateErrorText(View.VISIBLE)
        updateErrorButton(View.GONE)
        binding!!.errorText.setText(R.string.splash_error_message_geo_blocking)
        updateUpdateButton(View.GONE)
        // Of all the states, only the geo-block path reports paint time here.
        reportScreenPaintTime()
    }

    private fun observeViewState() {
        viewModel.screenStateLiveData.observe(viewLifecycleOwner) { state ->
            renderState(state)
        }
    }

    private fun observeNavigation() {
        viewModel.contentLiveData.observe(viewLifecycleOwner) { authState ->
            if ((authState is AuthState.Ready)) {
                // A ready auth state goes to the deep-link page only when the router has a route;
                // otherwise the splash closes without navigating.
                if (deepLinkRouter.getRouteStatus() == DeepLinkRouteStatus.ROUTE) startMainActivity()
                else openSignIn()
            }
        }
    }

    private fun observeAuthentication() {
        // For a logged-in user the checks run in order: a "link" route wins, then a required draft
        // forces onboarding, then the first-launch flag, then the route status.
        viewModel.onboardingRequiredLiveData
            .observe(viewLifecycleOwner) { draftRequired ->
                if (sessionManager.isLoggedIn()) {
                    val currentRoute = deepLinkRouter.currentRoute
                    if (currentRoute?.name == "link") {
                        // The context check keeps the activity cast from running after the
                        // fragment is detached.
                        context?.let { navigateToHome() }
                        return@observe
                    }
                    if (draftRequired) {
                        // Logged as a forced logout before onboarding opens.
                        dialogUtils.trackAction(AuthenticationPayload.ActionType.FORCED_LOGOUT)
                        findNavController().navigate(R.id.onBoardingFragment)
                        return@observe
                    }
                    if (userRepository.isAppFirstLaunch) {
                        findNavController().navigate(R.id.onBoardingFragment)
                        // The flag is cleared after navigating, so onboarding opens on first
                        // launch only once, here or in observeLinkResult.
                        userRepository.isAppFirstLaunch = false
                    } else if (deepLinkRouter.getRouteStatus() == DeepLinkRouteStatus.ROUTE) {
                        startMainActivity()
                    } else {
                        openSignIn()
                    }
                } else {
                    // Without a session the splash shows its error, whose retry starts it again.
                    viewModel.handleError(IllegalStateException("No session"))
                }
            }
    }
    private fun observeMigration() {
        presentationUtils.getLoadingLiveData().observe(viewLifecycleOwner) {
            binding!!.migrationText.visibility =
                if (it) View.VISIBLE else View.GONE
        }
    }
    private fun observeTvProviderLink() {
        presentationUtils.getUserTokenLiveData().observe(viewLifecycleOwner) { tvProviderToken ->
            sessionManager.getUserSession().setTvProviderToken(tvProviderToken)

            if (presentationUtils.getAuthState() is SsoAuthState.AuthenticatedState) {
                context?.showTextToast(R.string.successful_tv_provider_link)
                // One more link request follows with the legacy device id ("" without one), which
                // is then cleared, so it is used only once.
                presentationUtils.legacyDeviceId.let { deviceId ->
                    requestLinkAccount(deviceId)
                    presentationUtils.clearLegacyDeviceId()
                }
            } else {
                openSignIn()
            }
        }
    }
    private fun observeLinkResult() {
        presentationUtils.getResultLiveData().observe(viewLifecycleOwner) {
            // The legacy device id is cleared on every link result, whatever the outcome.
            presentationUtils.clearLegacyDeviceId()
            
            // Needs both a first launch and a session; clearing the flag afterwards stops
            // observeAuthentication from opening onboarding a second time.
            if (userRepository.isAppFirstLaunch && sessionManager.isLoggedIn()) {
                findNavController().navigate(R.id.onBoardingFragment)
                userRepository.isAppFirstLaunch = false
            }
        }
    }
    private fun showUpdateRequired() {
        updateProgress(View.GONE)
        updateErrorText(View.VISIBLE)
        updateErrorButton(View.GONE)
        // With no version data hideCta is false, so the update button is shown.
        val hideCta = viewModel.getVersions()?.hideCTA ?: false
        updateUpdateButton(if (hideCta) View.GONE else View.VISIBLE)
    }

    private fun updateProgress(visibility: Int) {
        binding!!.progressBar.visibility = visibility
    }

    private fun updateErrorText(visibility: Int) {
        binding!!.errorText.visibility = visibility
    }

    private fun updateUpdateButton(visibility: Int) {
        binding!!.updateButton.visibility = visibility
    }

    private fun updateErrorButton(visibility: Int) {
        binding!!.errorButton.visibility = visibility
    }

    private fun updateUpdateTexts() {
        // Server text takes precedence; with no version data the local string is used, and the
        // text is null if the fragment is detached.
        binding!!.errorText.text =
            viewModel.getVersions()?.updateMessage ?: activity?.resources?.getString(R.string.splash_update_message)
        binding!!.updateButton.text =
            viewModel.getVersions()?.ctaText ?: activity?.resources?.getString(R.string.splash_update_button_message)
    }

    /**
     * Requires the host to be a SplashActivity; the cast throws when the fragment is detached or
     * hosted elsewhere.
     */
    private fun startMainActivity() {
        (activity as SplashActivity).launchDeepLinkPage()
    }

    private fun openSignIn() {
        (activity as SplashActivity).finishWithoutNavigation()
    }

    private fun openStore() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getStoreUrl()))
        startActivity(intent)
    }

    private fun getStoreUrl(): String {
        val baseUrl = resources.getString(R.string.play_store_base_url)
        // The fallback is the store base URL plus a package name, used only when the version data
        // has no ctaAction.
        val defaultUrl = "${baseUrl}com.example.tvapp"
        return viewModel.getVersions()?.ctaAction ?: defaultUrl
    }

    /**
     * Passes null to the auth launcher; used only for the "link" route of a logged-in user.
     */
    private fun navigateToHome() = (activity as SplashActivity).launchAuthLauncher(null)

    private fun fetchConfig() {
        userRepository.setBranchioEnabled(subscriptionUseCase.isBranchioEnabled())
    }

    /**
     * Only the device id varies between calls: "" from the initial and retry requests, the legacy
     * id after a TV-provider link.
     */
    private fun requestLinkAccount(legacyDeviceId: String = "") {
        viewModel.initialize(
            product = "go",
            url = getString(R.string.sonic_base_url),
            brand = "hgtv",
            clientId = "YOUR_CLIENT_ID",
            config = apiKeyProvider(),
            deviceId = legacyDeviceId
        )
    }

    companion object
}
