/*
 * Runs the onboarding welcome screen. It inflates the layout and observes four view model streams:
 * auth state, heading text, channel icons and errors. It also wires the link and "maybe later"
 * buttons. A login click starts the auth flow through the view model. A "maybe later" click, or an
 * auth state that turns logged in, goes through goToHomeScreen, which asks the deep link router
 * whether to open a deep link page or just finish the host SplashActivity. Observers are tied to
 * viewLifecycleOwner, so they stop when the view is destroyed.
 */
package com.veltavo.tve.presentation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.luna.domain.models.AuthState
import com.veltavo.luna.utils.ViewLayoutCallback
import com.veltavo.tve.databinding.LinkPromptButtonsBinding
import com.veltavo.tve.databinding.OnboardingFragmentBinding
import com.veltavo.tve.deeplink.DeepLinkRouter
import com.veltavo.tve.domain.model.ImageInfo
import com.veltavo.tve.domain.model.OnBoardingNetworkIcons
import com.veltavo.tve.presentation.activities.SplashActivity
import com.veltavo.tve.presentation.viewmodel.OnboardingViewModel
import com.veltavo.tve.ui.components.utils.BrowseEventReporter
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.ErrorPrefix
import com.veltavo.tve.ui.components.utils.ErrorReporter
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.ui.components.utils.NavPage
import com.veltavo.tve.ui.components.utils.ScreenRoute
import com.veltavo.tve.ui.components.views.ImageViewLoader
import com.veltavo.tve.deeplink.DeepLinkRouteStatus
import com.welrevel.watcher.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

open class OnboardingFragment : TrackedFragment() {

    companion object

    private var _binding: OnboardingFragmentBinding? = null
    private var _secondaryBinding: LinkPromptButtonsBinding? = null
    /**
     * These are valid only between onCreateView and onDestroyView. Reading them outside that window
     * throws NullPointerException.
     */
    val binding get() = _binding!!
    private val secondaryBinding get() = _secondaryBinding!!
    private val deeplinkHandler: DeepLinkRouter by inject()

    private val viewModel: OnboardingViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Timber.d("onCreateView")
        _binding = OnboardingFragmentBinding.inflate(inflater, container, false)
        // The button binding is bound to the same root view, so the onboarding layout must contain
        // the link prompt button views; ViewBinding's bind throws if a required view id is
        // missing.
        _secondaryBinding = LinkPromptButtonsBinding.bind(binding.root)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping both bindings lets the view hierarchy be released while the fragment instance
        // itself lives on.
        _binding = null
        _secondaryBinding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        _secondaryBinding = null
    }

    /**
     * The observe helpers for headings and channels register their observer first and then trigger
     * the view model load that feeds it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initBrowseEvent(NavPage.WELCOME)
        observeLoginState()
        observeHeadings()
        observeChannels()
        observeErrors()
        setupClickListeners()
        setWelcomeTitle()
        setLogoContentDescription()
    }

    private fun setWelcomeTitle() {
        activity?.title = "Welcome Screen"
    }

    private fun observeLoginState() {
        viewModel.authState.observe(viewLifecycleOwner) { authState ->
            when (authState) {
                // A logged-in state navigates without the fade animation, since shouldAnimate
                // defaults to false.
                AuthState.AuthStateLoggedIn -> goToHomeScreen()
                AuthState.AuthStateLoggedOut -> Timber.d("No action taken as user not logged in")
            }
        }
    }

    private fun setupClickListeners() {
        secondaryBinding.linkTv.setOnClickListener { onLoginClick(it) }
        secondaryBinding.maybeLater.setOnClickListener { onHomeClick(it) }
    }

    private fun onLoginClick(view: View) {
        Timber.d("User starts login journey")
        InteractionTracker().trackNavigation(
            element = ControlType.LINKPROVIDER.value,
            locationPosition = 0,
            location = ScreenRoute.LINKPROVIDER.value,
            targetLocation = NavPage.ACTIVATION.route,
            linkText = secondaryBinding.linkTv.text.toString(),
            contentType = ScreenRoute.LINKPROVIDER.value
        )
        // Passes this fragment along with the context, so the auth flow can be started from the
        // fragment.
        viewModel.showAuthFlow(requireContext(), this)
    }

    private fun onHomeClick(view: View) {
        Timber.d("User goes to home")
        InteractionTracker().trackNavigation(
            element = ControlType.CONTINUE.value,
            locationPosition = 0,
            location = ScreenRoute.LINKPROVIDER.value,
            targetLocation = NavPage.HOME.route,
            linkText = secondaryBinding.maybeLater.text.toString(),
            contentType = ScreenRoute.CONTINUE.value
        )
        goToHomeScreen(shouldAnimate = true)
    }

    private fun observeHeadings() {
        viewModel.linkTvProviderState.observe(viewLifecycleOwner) { states ->
            binding.onboardingNetworkTitle.text = states.welcomeHeaderTitle
            binding.bodyFooter.text = states.welcomeBodyMessage
        }
        viewModel.fetchLinkTvProviderState(requireContext())
    }

    private fun observeChannels() {
        // Each emitted list goes straight to showChannelIcons through the function reference.
        viewModel.onboardingStates.observe(viewLifecycleOwner, ::showChannelIcons)
        viewModel.loadOnboardingStates()
    }

    private fun observeErrors() {
        viewModel.errors.observe(viewLifecycleOwner, ErrorObserver())
    }

    /**
     * Each call inflates one icon view per network and appends it to the container; existing
     * children are not removed first.
     */
    private fun showChannelIcons(networks: List<OnBoardingNetworkIcons>) {
        // The content load time is read before painting starts; the paint timestamp is reset here
        // and read again after all icons are added, so the paint time covers icon inflation.
        contentLoadTime = screenLoadTimer.contentLoadTime
        screenLoadTimer.setScreenPaintStartTimestamp()
        // joinToString uses its default ", " separator, so networks named "A" and "B" fill the
        // placeholder with "A, B".
        binding.onboardingChannelIcons.contentDescription =
            getString(
                R.string.content_description_discovery_family_of_14_network_logos,
                networks.joinToString { it.accessibilityName }
            )

        for (item in networks) {
            val view = LayoutInflater.from(requireContext())
                .inflate(R.layout.onboarding_channel_icons, binding.onboardingChannelIcons, false)
            view.findViewById<ImageView>(R.id.image_channel_icon)?.let { imageView ->
                when (val imageInfo = item.imageInfo) {
                    is ImageInfo.ImageResource -> {
                        // The resource is set only once the image view has been laid out, matching
                        // how URL images are loaded on layout below.
                        ViewLayoutCallback(imageView).onLayout {
                            imageView.setImageResource(imageInfo.resourceId)
                        }
                    }
                    is ImageInfo.ImageUrl -> {
                        ImageViewLoader.loadImageOnLayout(
                            imageView = imageView,
                            url = imageInfo.url
                        )
                    }
                }
            }
            binding.onboardingChannelIcons.addView(view)
        }
        val paintTime = screenLoadTimer.screenPaintTime
        BrowseEventReporter().trackBrowseView(
            contentLoadTime = contentLoadTime,
            screenPaintTime = paintTime,
        )
    }

    private fun goToHomeScreen(shouldAnimate: Boolean = false) {
        // Only the ROUTE status shows the progress bar, hides the onboarding content and opens the
        // deep link page; any other status finishes the splash activity without navigation.
        if (deeplinkHandler.getRouteStatus() == DeepLinkRouteStatus.ROUTE) {
            binding.progressBar.isVisible = true
            binding.onboardingViewGroup.isVisible = false
            navigateToSplashHome(shouldAnimate)
        } else {
            navigateToSplashDefault()
        }
    }

    private fun navigateToSplashHome(shouldAnimate: Boolean) {
        // The cast throws if the fragment is detached or hosted by anything other than
        // SplashActivity.
        val splashActivity = activity as SplashActivity
        splashActivity.launchDeepLinkPage(isFromOnboarding = true)
        // The fade transition applies only when shouldAnimate is true, which in this class is only
        // the "maybe later" click path.
        if (shouldAnimate) splashActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun navigateToSplashDefault() {
        val splashActivity = activity as SplashActivity
        splashActivity.finishWithoutNavigation()
    }

    private fun setLogoContentDescription() {
        binding.onboardingNetworkIcon.contentDescription = getString(
            R.string.content_description_network_logo,
            getString(R.string.app_name))
    }

    /**
     * Used for the errors stream; each value is cast to Throwable, so a non-Throwable emission
     * throws ClassCastException. A null message is reported as an empty string, and the HTTP code
     * is always sent empty.
     */
    private class ErrorObserver<T> : Observer<T> {
        override fun onChanged(value: T) {
            val error = value as Throwable
            ErrorReporter().reportApiError(
                message = error.message ?: "",
                actionType = ErrorPayload.ActionType.INTERNAL,
                httpCode = "",
                typePrefix = ErrorPrefix.CAT
            )
        }
    }
}
