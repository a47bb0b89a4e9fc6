/*
 * Shows the About screen, which has a list of links and a version string. onCreate inflates the
 * layout, sets up the toolbar and adapter, and then observes the view model's LiveData. A tapped
 * link goes from the adapter to viewModel.onLinkClicked and comes back through linkAction. It then
 * becomes either a consent prompt or a WebViewActivity launch. An error state hides the list
 * behind a retryable overlay, and consent prompts live in a CompositeDisposable that is cleared in
 * onDestroy.
 */
package com.veltavo.tve.presentation.activities

import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.luna.LunaSdk
import com.veltavo.luna.presentation.models.ErrorState
import com.veltavo.tve.AppConfig
import com.veltavo.tve.databinding.ActivityAboutBinding
import com.veltavo.tve.onetrust.consents.ConsentManager
import com.veltavo.tve.presentation.components.linkmenu.LinkMenuAdapter
import com.veltavo.tve.presentation.utils.applyStatusBarColor
import com.veltavo.tve.presentation.viewmodel.AboutMenuViewModel
import com.veltavo.tve.ui.components.utils.AccessibilityHelpers
import com.veltavo.tve.ui.components.utils.BrowseEventReporter
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.ErrorCategory
import com.veltavo.tve.ui.components.utils.ErrorReporter
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.ui.components.utils.NavPage
import com.veltavo.tve.ui.components.utils.ErrorPrefix
import com.welrevel.watcher.BuildConfig
import com.welrevel.watcher.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class AboutActivity : BaseActivity() {

    /**
     * Assigned in onCreate before the toolbar, adapter or error overlay use it, so none of those
     * may run earlier.
     */
    private lateinit var binding: ActivityAboutBinding

    private val viewModel by viewModel<AboutMenuViewModel>()
    private val lunaSdk by inject<LunaSdk>()
    /**
     * Built lazily on first use in onCreate, after the Activity is attached, so the view model it
     * reads links from can be resolved.
     */
    private val linkMenuAdapter by lazy {
        LinkMenuAdapter(
            viewModel.links,
            this,
            viewModel::onLinkClicked,
        )
    }

    /**
     * Holds each subscription made by requestConsents; disposing it once in onDestroy stops any
     * prompt still pending.
     */
    private val consentsDisposable = CompositeDisposable()
    private val consentsManager: ConsentManager by inject()
    /**
     * Re-read from resources on each access, with the build's version name formatted in.
     */
    private val versionText: String
        get() {
            return getString(
                R.string.version_text, BuildConfig.VERSION_NAME
            )
        }

    private fun observeViewModel() {
        viewModel.run {
            linkAction.observe(this@AboutActivity) { linkNavigation ->
                if (linkNavigation.alias?.contains(consentsManager.getDomainId()) == true && consentsManager.isConsentRequired()) {
                    requestConsents()
                } else {
                    // Extras are keyed by plain strings, so renaming a key here breaks the
                    // receiving screen unless it changes too.
                    val webViewIntent = Intent(this@AboutActivity, WebViewActivity::class.java)
                    webViewIntent.putExtra("url_extra", linkNavigation.url)
                    webViewIntent.putExtra("title", linkNavigation.title)
                    webViewIntent.putExtra("alias", linkNavigation.alias)
                    webViewIntent.putExtra("referringScreenName", NavPage.ABOUT.route)
                    startActivity(webViewIntent)
                }
            }

            loading.observe(this@AboutActivity) {
                val appInfoIntent = Intent(this@AboutActivity, AppInfoActivity::class.java)
                startActivity(appInfoIntent)
            }

            state.observe(this@AboutActivity) { errorState ->
                showErrorOverlay(errorState)
            }
        }
    }

    private fun setupToolbar() {
        binding.aboutModalToolbar.let { toolbar ->
            setSupportActionBar(toolbar)
            AccessibilityHelpers.markToolbarAsHeading(toolbar)
            supportActionBar?.apply {
                setTitle(R.string.about)
                setHomeActionContentDescription(toolbar.resources.getString(R.string.back_button_text))
                setDisplayHomeAsUpEnabled(true)
            }
            // The toolbar arrow logs the same back-button event as onBackPressed before finishing.
            toolbar.setNavigationOnClickListener {
                logAccountEvent(ControlType.BACKBUTTON.value, "")
                finish()
            }
        }
    }

    private fun requestConsents() {
        // Only errors are observed, and they are only logged; success emissions are ignored, so
        // the tapped link is not opened after consent is given.
        val observable = consentsManager.showPreferenceCenter(this)
        observable.subscribeBy(
            onError = {
                Timber.d("onConsentsFailed")
            }
        ).addTo(consentsDisposable)
    }

    override fun onBackPressed() {
        logAccountEvent(ControlType.BACKBUTTON.value, "")
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy, so consent callbacks stop before the Activity is torn
        // down.
        consentsDisposable.dispose()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackScreenView(NavPage.ABOUT.route)

        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        binding.aboutLinksRecyclerView.adapter = linkMenuAdapter

        viewModel.setVersionText(versionText)
        observeViewModel()
        startBackgroundInit()

        applyStatusBarColor(R.color.brand_highlight_alpha_25)
    }

    fun startBackgroundInit() {
        if (!AppConfig.skipBackgroundInit) {
            Thread {
            }.start()
        }
    }

    private fun trackScreenView(screen: String) {
        trackScreen(screen)
        BrowseEventReporter().trackBrowseView(contentLoadTime = 0L, screenPaintTime = 1L)
    }

    /**
     * Every interaction from this screen is reported at position 0 under the Account route;
     * buttonTitle is empty for back presses.
     */
    private fun logAccountEvent(control: String, buttonTitle: String) {
        InteractionTracker().trackInteractionClick(
            element = control,
            locationPosition = 0,
            screenName = NavPage.ACCOUNT.route,
            linkText = buttonTitle
        )
    }

    /**
     * Replaces the overlay's contents with a fresh error view; removeAllViews keeps repeated error
     * states from stacking overlays. Retry reloads links and reverses the visibility swap, and
     * each call also reports a user-facing error.
     */
    private fun showErrorOverlay(errorState: ErrorState) {
        binding.aboutLinksRecyclerView.isVisible = false

        lunaSdk.reportingManager.periodic().showErrorDialog(binding.errorOverlayContainer, errorState) {
            viewModel.loadLinks()
            logAccountEvent(ControlType.RESTART.value, getString(R.string.retry))
            binding.errorOverlayContainer.isVisible = false
            binding.aboutLinksRecyclerView.isVisible = true
        }.also { overlay ->
            binding.errorOverlayContainer.removeAllViews()
            binding.errorOverlayContainer.addView(overlay)
            binding.errorOverlayContainer.isVisible = true
        }

        showErrorDialog()
    }

    /**
     * Only reports the error event and draws nothing; each CTA pairs a fixed English label with
     * its localized text.
     */
    private fun showErrorDialog(){
        val accessibilityCTA = listOf(
            ErrorPayload.ErrorCTA("Close", getString(R.string.close)),
            ErrorPayload.ErrorCTA("Try Again", getString(R.string.retry))
        )

        ErrorReporter().reportError(
            actionType = ErrorPayload.ActionType.USER_FACING,
            typePrefix = ErrorPrefix.GENERAL,
            typePostfix = ErrorCategory.APIERROR,
            errorCode = "default error code",
            errorName = getString(R.string.content_error_dialog_title),
            errorMessage = getString(R.string.content_error_dialog_message),
            errorActions = accessibilityCTA,
        )
    }
}
