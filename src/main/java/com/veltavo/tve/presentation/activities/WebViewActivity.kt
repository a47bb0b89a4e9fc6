/*
 * Shows a URL from the launching intent inside a WebView, with a toolbar, a title and in-page back
 * navigation. onCreate wires the toolbar, settings, client and view-model observer before it loads
 * the URL. The URL is only loaded when validateInput returns false. Load errors, a true validity
 * emission and a missing title all lead to showErrorDialog. Its retry or close result returns
 * through onActivityResult under DIALOG_REQUEST_CODE. A URL stack filled by onPageFinished decides
 * whether back steps to an earlier page or leaves, and the first finished page reports the paint
 * time.
 */
package com.veltavo.tve.presentation.activities

import android.content.Intent
import android.net.MailTo
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.luna.presentation.dialog.DialogPresenter
import com.veltavo.luna.presentation.dialog.LunaDialogs
import com.veltavo.tve.databinding.ActivityWebViewBinding
import com.veltavo.tve.extensions.handleIntentUrl
import com.veltavo.tve.extensions.sendEmail
import com.veltavo.tve.extensions.setActivityTitle
import com.veltavo.tve.presentation.utils.UiUtils
import com.veltavo.tve.presentation.viewmodel.ValidationViewModel
import com.veltavo.tve.ui.components.utils.BrowseEventReporter
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.ErrorCategory
import com.veltavo.tve.ui.components.utils.ErrorPrefix
import com.veltavo.tve.ui.components.utils.ErrorReporter
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.welrevel.watcher.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Stack

class WebViewActivity : ScreenTrackingActivity() {

    private lateinit var binding: ActivityWebViewBinding
    private var screenPainted = false
    private val dialogPresenter: DialogPresenter by inject()
    private val viewModel: ValidationViewModel by viewModel()
    private var referringScreenName: String = ""
    /**
     * Holds the URLs of finished pages and can hold null. More than one entry means an earlier
     * page exists to go back to.
     */
    private val history: Stack<String?> = Stack()

    /**
     * Falls back to an empty string, which then becomes both the analytics name and the activity
     * title.
     */
    private val screenTitle: String by lazy {
        intent.getStringExtra(INTENT_TITLE_KEY) ?: ""
    }

    override fun onBackPressed() {
        // Both the WebView's own back list and this stack must allow going back. For example,
        // after A then B the stack is [A, B], so back returns to A.
        if (binding.webView.canGoBack() && history.size > 1) {
            trackEvent(controlType = ControlType.BACKBUTTON.value, controlName = "", eventLocation = "")
            binding.webView.goBack()
        } else {
            history.clear()
            // Leaving the activity reports the referring screen as the location, while in-page
            // back reports an empty one.
            trackEvent(controlType = ControlType.BACKBUTTON.value, controlName = "", eventLocation = referringScreenName)
            super.onBackPressed()
        }
    }

    private fun trackEvent(
        controlType: String,
        controlName: String,
        eventLocation: String
    ) {
        InteractionTracker().trackInteractionClick(
            controlType,
            locationPosition = 0,
            // page name from activity intent
            locationContainer = eventLocation,
            linkText = controlName
        )
    }

    private fun loadUrlFromIntent() {
        val urlExtra = intent.getStringExtra("url_extra")

        // Only a false result loads anything. When the result is true, no URL is loaded here.
        if (!viewModel.validateInput(urlExtra)) {
            // Restarting the timer before each load makes the paint time count from this call.
            screenLoadTimer.setScreenPaintStartTimestamp()
            urlExtra?.let { nextUrl -> binding.webView.loadUrl(nextUrl) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Positive retries the same intent URL and negative finishes the activity. Each choice is
        // also recorded as a tracked click.
        LunaDialogs.handleResult(DIALOG_REQUEST_CODE, requestCode, resultCode, data, onPositive = {
            loadUrlFromIntent()
            trackEvent(controlType = ControlType.RESTART.value, controlName = getString(R.string.retry), eventLocation = "")
        }, onNegative = {
            this.finish()
            trackEvent(controlType = ControlType.CANCEL.value, controlName = getString(R.string.close), eventLocation = "")
        })
    }

    private fun observeViewModel() {
        viewModel.validityLiveData.observe(this) { isInvalid ->

            if (isInvalid) {
                showErrorDialog()
            }
        }
    }

    private fun setupTitle() {
        val webViewTitle: String? = intent.getStringExtra(INTENT_TITLE_KEY)
        // A missing or empty title shows the error dialog even when the URL itself loads.
        if (webViewTitle.isNullOrEmpty()) {
            showErrorDialog()
        } else {
            supportActionBar?.title = webViewTitle
        }
    }

    private fun setupToolbar() {
        val toolbar = binding.webViewModalToolbar.findViewById<View>(R.id.webViewModalToolbar) as Toolbar
        setSupportActionBar(toolbar)
        // Toolbar navigation finishes immediately, skipping the page history that onBackPressed
        // consults.
        toolbar.setNavigationOnClickListener {
            trackEvent(controlType = ControlType.BACKBUTTON.value, controlName = "", eventLocation = referringScreenName)
            finish()
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupWebViewClient() {
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Track visited pages for back button navigation
                if (history.isEmpty() || history.search(url) == -1) {
                    history.push(url)
                } else {
                    history.pop()
                }

                // The flag limits paint-time reporting to the first finished page of this activity
                // instance.
                if (!screenPainted) {
                    screenPainted = true

                    val screenPaintTime = screenLoadTimer.getScreenPaintTime()
                    BrowseEventReporter().trackBrowseView(0L, screenPaintTime)
                }

                // While the flag is still false, a finished page makes the WebView visible again
                // after an earlier hide.
                if (!viewModel.valid) {
                    binding.webView.visibility = View.VISIBLE
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                binding.webView.visibility = View.GONE

                // The first error sets the flag, so later errors only hide the WebView and do not
                // stack further dialogs.
                if (!viewModel.valid) {
                    viewModel.valid = true
                    showErrorDialog()
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // A null request or URL lets the WebView handle loading itself.
                val uri = request?.url?.toString() ?: return false
                val activity = this@WebViewActivity
                return when {
                    MailTo.isMailTo(uri) -> {
                        uri.sendEmail(activity)
                        true
                    }
                    uri.startsWith(INTENT) -> {
                        uri.handleIntentUrl(activity, view)
                    }
                    else -> false
                }
            }
        }
    }

    private fun setupWebSettings() {
        val webSettings: WebSettings = binding.webView.settings
        webSettings.apply {
            domStorageEnabled = true
            javaScriptEnabled = true
        }
    }

    private fun showErrorDialog() {
        // The timer restarts so the reported paint time spans showing the dialog. Because it is
        // not cancelable, only retry or close can dismiss it.
        screenLoadTimer.setScreenPaintStartTimestamp()
        dialogPresenter.showDialog(
            listener = DialogPresenter.Listener.RetryListener(this),
            requestCode = DIALOG_REQUEST_CODE,
            title = R.string.content_error_dialog_title,
            message = R.string.content_error_dialog_message,
            positiveButtonText = R.string.retry,
            negativeButtonText = R.string.close,
            cancelable = false
        )

        val screenPaintTime = screenLoadTimer.getScreenPaintTime()
        BrowseEventReporter().trackBrowseView(0L, screenPaintTime)

        // Also reports a user-facing error event offering the same close and retry actions.
        showDefaultErrorDialog()
    }

    private fun showDefaultErrorDialog() {
        val actions = listOf(ErrorPayload.ErrorCTA("Close", getString(R.string.close)), ErrorPayload.ErrorCTA("Try Again", getString(R.string.retry)))
        ErrorReporter().reportError(
            ErrorPayload.ActionType.USER_FACING,
            ErrorPrefix.GENERAL,
            ErrorCategory.APIERROR,
            "default error code",
            getString(R.string.content_error_dialog_title),
            errorMessage = getString(R.string.content_error_dialog_message),
            errorActions = actions
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An "alias" extra overrides the title as the tracked screen name.
        val screenName = intent.getStringExtra("alias") ?: screenTitle
        trackScreen(screenName)

        setActivityTitle(screenTitle)

        intent.getStringExtra("referringScreenName")?.let { previousScreenName ->
            referringScreenName = previousScreenName
        }
        // The binding must be assigned here before any setup step below or onBackPressed touches
        // it.
        binding = ActivityWebViewBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
        setupToolbar()
        setupWebSettings()
        setupWebViewClient()
        observeViewModel()
        // Loading happens after the client and observer exist, so page callbacks and validity
        // emissions from this load are caught.
        loadUrlFromIntent()
        // This runs after setupToolbar has installed the action bar, so supportActionBar can
        // receive the title.
        setupTitle()
        UiUtils.applyStatusBarColor(this, R.color.brand_highlight_alpha_25)
    }

    private companion object {
        /**
         * The prefix that routes a URL to handleIntentUrl.
         */
        private const val INTENT = "intent://"
        private const val DIALOG_REQUEST_CODE = 1
        private const val INTENT_TITLE_KEY = "title"
    }
}
