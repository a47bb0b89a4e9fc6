/*
 * Builds the account screen: a list of link menu items, login and logout sections switched by auth
 * state, a partner logo or partner name, TV provider link and unlink buttons, and an error
 * overlay. onCreateView inflates the binding, attaches the adapter, fills the provider texts, gets
 * the partner view model from AccountMenuViewModel and registers every observer. onViewCreated
 * then applies the current auth state and may start linking at once. All view access goes through
 * the nullable binding, so the steps that touch views must run between onCreateView and onDestroy.
 */
package com.veltavo.tve.presentation.fragments

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.luna.domain.models.AuthState
import com.veltavo.luna.presentation.debug.DebugActivity
import com.veltavo.luna.presentation.models.ErrorState
import com.veltavo.luna.templateengine.NavigationOptions
import com.veltavo.luna.templateengine.NavigationType
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.templateengine.SessionRecord
import com.veltavo.tve.databinding.FragmentSettingsBinding
import com.veltavo.tve.extensions.makeToast
import com.veltavo.tve.presentation.PartnerAttributesViewModel
import com.veltavo.tve.presentation.activities.AboutActivity
import com.veltavo.tve.presentation.activities.MyListActivity
import com.veltavo.tve.presentation.activities.WebViewActivity
import com.veltavo.tve.presentation.components.linkmenu.LinkMenuAdapter
import com.veltavo.tve.presentation.viewmodel.AccountMenuViewModel
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.DateFormatter
import com.veltavo.tve.ui.components.utils.ErrorCategory
import com.veltavo.tve.ui.components.utils.ErrorPrefix
import com.veltavo.tve.ui.components.utils.ErrorReporter
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.ui.components.utils.NavPage
import com.veltavo.tve.ui.components.utils.ScreenRoute
import com.veltavo.tve.ui.components.views.loadImageWithFailureCallback
import com.veltavo.tve.presentation.fragments.manager.LinkTvTextBinder
import com.welrevel.watcher.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * The lint suppression covers the whole class, while openNotificationSettings chooses its
 * API-dependent intent at runtime with Build.VERSION checks.
 */
@SuppressLint("NewApi")
class AccountFragment : TrackedFragment() {
    /**
     * Set in onCreateView and cleared in onDestroy; other code reads it through requireBinding.
     */
    private var binding: FragmentSettingsBinding? = null
    /**
     * Assigned in onCreateView before observePartnerLogo reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var partnerLogoHandler: PartnerAttributesViewModel

    private val viewModel: AccountMenuViewModel by viewModel()

    private val manager: LinkTvTextBinder by inject()

    /**
     * Built on first read, which happens inside onCreateView, so it takes the view lifecycle owner
     * that exists then; clicks go straight to the view model's onLinkItemClicked.
     */
    private val adapter: LinkMenuAdapter by lazy {
        LinkMenuAdapter(
            viewModel.linkItems,
            viewLifecycleOwner,
            viewModel::onLinkItemClicked,
        )
    }

    /**
     * Reports a user-facing general API error with a fixed code and two actions, Close and then
     * Try Again, whose labels come from string resources; showErrorOverlay calls it for each
     * page-state emission.
     */
    private fun showErrorDialog() {
        val retryAction = ErrorPayload.ErrorCTA("Try Again", getString(R.string.retry))
        val actions = listOf(
            ErrorPayload.ErrorCTA("Close", getString(R.string.close)),
            retryAction,
        )

        ErrorReporter().reportError(
            actionType = ErrorPayload.ActionType.USER_FACING,
            typePrefix = ErrorPrefix.GENERAL,
            typePostfix = ErrorCategory.APIERROR,
            errorCode = "default error code",
            errorName = getString(R.string.content_error_dialog_title),
            errorMessage = getString(R.string.content_error_dialog_message),
            errorActions = actions,
        )
    }

    /**
     * Example: true shows the provider-linked message and false shows the unlinked one; nothing is
     * shown while the fragment has no context.
     */
    private fun showLinkResult(linked: Boolean) {
        context?.let { context ->
            DateFormatter.showToastMessage(
                context,
                if (linked) R.string.successful_tv_provider_link else R.string.successful_tv_provider_unlink,
            )
        }
    }

    /**
     * Each logout-complete emission shows a toast built from the toast_error layout.
     */
    private fun observeToasts() {
        viewModel.logoutCompleteEvent.observe(viewLifecycleOwner) {
            context?.makeToast(R.layout.toast_error)
        }
    }

    /**
     * The non-null assertion throws NullPointerException if this is read before onCreateView or
     * after onDestroy.
     */
    private val requireBinding: FragmentSettingsBinding
        get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentSettingsBinding.inflate(inflater, container, false).apply {
            linksRecyclerView.layoutManager = LinearLayoutManager(context)
            linksRecyclerView.adapter = adapter
            // Both provider texts are filled by the injected binder, using the fragment's context.
            manager.bindTitle(requireContext(), tvProviderTitle)

            manager.bindHeader(requireContext(), tvProviderHeader)
        }
        // Must run before observePartnerLogo, which reads this handler right away.
        partnerLogoHandler = viewModel.getViewModelInstance()
        // Runs after the binding is assigned, because setupClickListeners reaches the views
        // through requireBinding.
        observeViewModel()
        observePartnerLogo()
        return requireBinding.root
    }

    private fun observePartnerLogo() {
        // These observers follow this fragment's view lifecycle, so they stop before the binding
        // is cleared.
        partnerLogoHandler.getShowSsoButton().observe(viewLifecycleOwner) {
            // When the SSO button is shown, the logo loads from the SSO URL, and a failed load
            // calls setEmptyState on the handler.
            if (it) {
                requireBinding.logoImage.apply {
                    visibility = View.VISIBLE
                    loadImageWithFailureCallback(
                        partnerLogoHandler.getSsoUrl(),
                        onImageLoadFail = { partnerLogoHandler.setEmptyState() },
                    )
                }
            } else {
                requireBinding.logoImage.visibility = View.GONE
            }
        }

        partnerLogoHandler.getShowEmptyState().observe(viewLifecycleOwner) {
            // When the empty state is on, the partner name is shown as text in place of the logo.
            if (it) {
                requireBinding.logoText.apply {
                    visibility = View.VISIBLE
                    text = partnerLogoHandler.getPartnerName()
                }
            } else {
                requireBinding.logoText.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, any requireBinding read throws.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies the auth state read now, so the right section shows before any auth LiveData
        // emission arrives.
        val state = viewModel.fetchAuthState()
        updateAccountContainers(state)
        // This can start the auth flow as soon as the screen opens, without a tap.
        linkProviderIfRequired()
    }

    private fun observeLoginState() {
        viewModel.authStateLiveData.observe(
            viewLifecycleOwner,
        ) {
            updateAccountContainers(it)
            // Each emission is a change of the state: a provider linked or unlinked.
            showLinkResult(it == AuthState.LoggedIn)
        }
    }

    private fun linkProviderIfRequired() {
        val shouldLinkProvider = viewModel.shouldLinkProvider()
        if (shouldLinkProvider) {
            linkProvider()
        }
    }

    private fun observeViewModel() {
        // Registers the login-state and toast observers and the button listeners before the
        // navigation observers below.
        setupClickListeners()

        viewModel.linkNavigationEvent.observe(viewLifecycleOwner) {
            Intent(activity, WebViewActivity::class.java).apply {
                putExtra("url_extra", it.url)
                putExtra("title", it.title)
                putExtra("alias", it.alias)
                // The referring screen is always the account page route, whichever link was
                // tapped.
                putExtra("referringScreenName", NavPage.ACCOUNT.route)
                startActivity(this)
            }
        }

        viewModel.myListNavigation.observe(
            viewLifecycleOwner,
            Observer { myListAlias ->
                MyListActivity.start(
                    requireContext(),
                    PageLoadRequest(
                        path = myListAlias,
                        alias = myListAlias,
                        session = NavigationOptions.Session(SessionRecord("My List")),
                        destination = NavigationType.ALIAS,
                    ),
                )
            },
        )

        viewModel.loginStatusEvent.observe(viewLifecycleOwner) {
            // The emitted value is ignored; each emission opens DebugActivity.
            startActivity(Intent(context, DebugActivity::class.java))
        }

        viewModel.aboutPageEvent.observe(viewLifecycleOwner) {
            startActivity(
                Intent(
                    activity,
                    AboutActivity::class.java,
                ),
            )
        }
        viewModel.signOutEvent.observe(viewLifecycleOwner) {
            // Each sign-out event opens the system notification settings for this app.
            openNotificationSettings()
        }

        viewModel.pageState.observe(viewLifecycleOwner) { errorState ->
            showErrorOverlay(errorState)
        }
    }

    /**
     * Logged in hides loginHolder and shows logoutHolder; any other state does the reverse; the
     * binding is returned in both cases.
     */
    private fun updateAccountContainers(state: AuthState): FragmentSettingsBinding {
        return if (state.isLoggedIn) {
            requireBinding.apply {
                loginHolder.visibility = View.GONE
                logoutHolder.visibility = View.VISIBLE
            }
        } else {
            requireBinding.apply {
                loginHolder.visibility = View.VISIBLE
                logoutHolder.visibility = View.GONE
            }
        }
    }

    private fun openNotificationSettings() {
        // Inside this block packageName and applicationInfo come from the context, and nothing
        // happens while the fragment has no context.
        context?.apply {
            // The notification settings screen and its extras differ by API level
            Intent().apply {
                // API 26 and up take the standard package extra; API 21 to 25 take package and uid
                // extras; anything older falls back to the app details screen through a package
                // URI.
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                        action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                    }

                    Build.VERSION.SDK_INT in Build.VERSION_CODES.LOLLIPOP..Build.VERSION_CODES.N_MR1 -> {
                        action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        putExtra("app_package", packageName)
                        putExtra("app_uid", applicationInfo.uid)
                    }

                    else -> {
                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        addCategory(Intent.CATEGORY_DEFAULT)
                        data = Uri.parse("package:$packageName")
                    }
                }
            }.also {
                try {
                    // The label picks the fragment's startActivity, since inside context.apply the
                    // receiver is the Context.
                    this@AccountFragment.startActivity(it)
                } catch (ex: ActivityNotFoundException) {
                    // A device with no matching settings screen only logs at debug level, so the
                    // tap shows nothing.
                    Timber.d("Relevant activity/app not found :: ${ex.message}")
                }
            }
        }
    }

    private fun setupClickListeners() {
        observeLoginState()

        requireBinding.apply {
            // Each button first records a tracking click with its own text, then starts the auth
            // flow or logout.
            linkTvProvider.setOnClickListener { linkProvider() }
            unlinkTvProvider.setOnClickListener { unlinkProvider() }
        }

        observeToasts()
    }

    /**
     * Used both by the link button and by linkProviderIfRequired, so the auto-link path is tracked
     * with the button text as well.
     */
    private fun linkProvider() {
        showLinkPrompt(
            requireBinding.linkTvProvider.text.toString(),
            ScreenRoute.LINKPROVIDER.value,
        )
        viewModel.launchAuthFlow(requireContext(), this)
    }

    private fun unlinkProvider() {
        // No destination is passed here, so the tracked container is an empty string.
        showLinkPrompt(requireBinding.unlinkTvProvider.text.toString())
        viewModel.performLogout(requireContext())
    }

    /**
     * Records an interaction click and shows nothing; uiId is both screen name and link text, the
     * position is always 0 and the target is the activation route.
     */
    private fun showLinkPrompt(uiId: String, destination: String = "") {
        InteractionTracker().apply {
            trackInteractionClick(
                ControlType.LINKPROVIDER.value,
                locationPosition = 0,
                locationContainer = destination,
                targetScreen = NavPage.ACTIVATION.route,
                screenName = uiId,
                linkText = uiId,
            )
        }
    }

    private fun showErrorOverlay(state: ErrorState) {
        // The account sections are hidden while the overlay is up and come back only through the
        // retry callback.
        requireBinding.apply {
            topAccountContainer.visibility = View.GONE
            bottomAccountContainer.visibility = View.GONE

            val feature = viewModel.getErrorViewRenderer()

            val view = feature.createView(errorOverlayContainer, state) {
                // Retry reloads the account links, tracks a restart click, restores both sections
                // and hides the overlay.
                viewModel.loadAccountLinks()
                InteractionTracker().apply {
                    trackInteractionClick(
                        element = ControlType.RESTART.value,
                        locationPosition = 0,
                        screenName = getString(R.string.retry),
                    )
                }

                requireBinding.topAccountContainer.visibility = View.VISIBLE
                requireBinding.bottomAccountContainer.visibility = View.VISIBLE
                requireBinding.errorOverlayContainer.visibility = View.GONE
            }

            errorOverlayContainer.apply {
                // Clearing first keeps repeated page-state emissions from stacking overlays inside
                // the container.
                removeAllViews()
                addView(view)
                visibility = View.VISIBLE
            }
        }
        // The error dialog is reported after the overlay is in place, once for each emission.
        showErrorDialog()
    }
}
