/*
 * Runs a WebView login and turns its outcome into a result for the hosting activity. setupWebView
 * loads viewModel.authUrl with JavaScript enabled. It installs a client that reports finished
 * pages and load errors to the shared AuthViewModel. It also exposes a bridge whose callbacks are
 * posted into that view model. The fragment then observes the view model's LiveData: the loading
 * state swaps the spinner and the web view, results and auth errors finish the activity, generic
 * errors open a retry dialog, and token scripts are run inside the page. Both setup steps call
 * requireView, so they only work once onCreateView has returned a view.
 */
package com.veltavo.luna.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Observer
import com.veltavo.luna.LayoutRes
import com.veltavo.luna.ResourceIds
import com.veltavo.luna.StringRes
import com.veltavo.luna.presentation.dialog.DialogPresenter
import com.veltavo.luna.presentation.dialog.LunaDialogs
import com.veltavo.luna.presentation.viewmodel.AuthViewModel
import com.veltavo.luna.presentation.viewmodel.LoginResult
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class LunaWebAuthFragment : LunaBaseFragment(), WebAuthCallback {

    /**
     * Scoped to the activity by sharedViewModel, so other fragments of the same activity see the
     * same loginState, authResult and token data.
     */
    private val viewModel: AuthViewModel by sharedViewModel()
    private val dialog by lazy {
        get<DialogPresenter>()
    }

    /**
     * Created during construction, so it posts to the main looper. JavaScript interface methods
     * are called on a WebView background thread, and posting moves the view-model calls back to
     * the main thread.
     */
    private val handler = Handler()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutRes.lunaWebAuth, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupWebView()
        observeViewModel()
    }

    private fun observeViewModel() {
        // Every observer is bound to viewLifecycleOwner, so none of them runs, and requireView is
        // never reached, after the fragment's view is destroyed.
        viewModel.loginState.observe(viewLifecycleOwner, Observer { showLoader ->
            applyLoadingState(showLoader)
        })
        viewModel.authResult.observe(viewLifecycleOwner, Observer { result ->
            handleResult(result)
        })
        viewModel.genericError.observe(viewLifecycleOwner, Observer { _ ->
            handleDialogRequest()
        })
        viewModel.authError.observe(viewLifecycleOwner, Observer { errorType ->
            handleErrorType(errorType)
        })
        viewModel.tokenScript.observe(viewLifecycleOwner, Observer { tokenData ->
            handleTokenData(tokenData)
        })
    }

    /**
     * Exactly one of the two views is shown. For example, true makes the spinner VISIBLE and the
     * web view GONE, and false reverses that.
     */
    private fun applyLoadingState(showLoader: Boolean) {
        requireView().findViewById<View>(ResourceIds.progressSpinner).visibility =
            if (showLoader) View.VISIBLE else View.GONE
        requireView().findViewById<View>(ResourceIds.loginWebView).visibility =
            if (showLoader) View.GONE else View.VISIBLE
    }

    private fun handleResult(result: LoginResult) {
        finishWithResult(result)
    }

    private fun handleDialogRequest() {
        showDialog()
    }

    /**
     * Auth errors do not show a dialog. They end the flow through the same path as successful
     * results, wrapped in LoginResult.Error.
     */
    private fun handleErrorType(errorType: String) {
        finishWithResult(LoginResult.Error(errorType))
    }

    private fun handleTokenData(tokenData: String) {
        val webView = requireView().findViewById<WebView>(ResourceIds.loginWebView)
        injectTokenData(webView, tokenData)
    }

    /**
     * JavaScript must be enabled for both the bridge and evaluateJavascript. webClient is a
     * property initialised at construction, so it already exists here.
     */
    private fun setupWebView() {
        val view = requireView().findViewById<WebView>(ResourceIds.loginWebView)
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.webViewClient = webClient
        // The page reaches this fragment's WebAuthCallback methods through the global name held in
        // ANDROID_JS_INTERFACE_NAME.
        view.addJavascriptInterface(WebAuthBridge(this), ANDROID_JS_INTERFACE_NAME)
        view.loadUrl(viewModel.authUrl)
    }

    private fun injectTokenData(view: WebView, tokenData: String) {
        // Posting queues the script behind pending work on the view. Passing null as the callback
        // discards whatever value the script returns.
        view.post { view.evaluateJavascript(tokenData, null) }
    }

    private fun showDialog() {
        // Request code 1 must match the code given to LunaDialogs.handleResult in
        // onActivityResult. Because the dialog is not cancelable, the user must pick retry or
        // cancel.
        dialog.show(
            DialogPresenter.DialogListener.FragmentListener(this),
            1,
            StringRes.genericErrorTitle,
            StringRes.genericErrorPrompt,
            StringRes.genericErrorCancel,
            StringRes.genericErrorRetry,
            isCancelable = false
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Retry reloads authUrl in the same web view. Cancel finishes with LoginResult.Cancelled.
        LunaDialogs.handleResult(
            1,
            requestCode, resultCode, data,
            onPositive = {
                val webView = requireView().findViewById<WebView>(ResourceIds.loginWebView)
                webView.loadUrl(viewModel.authUrl)
            },
            onNegative = {
                finishWithResult(LoginResult.Cancelled)
            }
        )
    }

    /**
     * Every outcome, including errors and cancellation, is returned as RESULT_OK, so the caller
     * must read the LoginResult extra to tell them apart. If the fragment has no activity, nothing
     * is set or finished.
     */
    private fun finishWithResult(result: LoginResult) {
        val intent = Intent()
        intent.putExtra(LOGIN_RESULT_KEY, result)
        activity?.let { activity ->
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    /**
     * This and the three callbacks below forward to the view model only through handler.post,
     * never directly on the bridge thread.
     */
    override fun onTokenReceived(token: String) {
        handler.post { viewModel.saveToken(token) }
    }

    override fun onCancel() {
        handler.post { viewModel.injectTokenScript() }
    }

    override fun onErrorType(errorType: String) {
        handler.post { viewModel.reportError(errorType) }
    }

    override fun onLinkReceived(linkId: String) {
        handler.post { viewModel.navigateToAlias(linkId) }
    }

    private val webClient = object : WebViewClient() {
        override fun onReceivedHttpAuthRequest(
            view: WebView?,
            handler: HttpAuthHandler?,
            host: String?,
            realm: String?
        ) {
            // The view model receives the HttpAuthHandler before the default WebViewClient
            // handling runs.
            handler.apply { viewModel.proceedHttpAuth(this) }
            super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }

        override fun onPageFinished(view: WebView, url: String) {
            Timber.d("onPageFinished")
            // The URL of every finished page goes to the view model's onUrlError, whatever the
            // page's outcome.
            viewModel.onUrlError(url)
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            Timber.d("onReceivedError ${error?.description}")
            viewModel.handleErrorPath(request?.url?.lastPathSegment ?: "", error?.description.toString())
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceResponse?
        ) {
            Timber.d("onReceivedHttpError ${error?.reasonPhrase}")
            // A null response gives an empty reason phrase.
            viewModel.handleErrorPath(request?.url?.lastPathSegment ?: "", error?.reasonPhrase ?: "")
        }
    }

    companion object {
        /**
         * The extra key under which finishWithResult stores the LoginResult for the calling
         * activity.
         */
        const val LOGIN_RESULT_KEY = "COMPLETION_STATUS"
        private const val ANDROID_JS_INTERFACE_NAME = "Android"
    }

}
