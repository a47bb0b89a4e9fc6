package com.veltavo.tve.presentation.activities

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.veltavo.luna.LunaSdk
import com.veltavo.luna.presentation.viewmodel.LoginResult
import com.veltavo.tve.databinding.ActivityWebViewBinding
import com.veltavo.tve.domain.model.AuthStatus
import com.veltavo.tve.presentation.viewmodel.AuthViewModel
import com.welrevel.watcher.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The TV-provider sign-in screen. It opens the provider login page (AuthViewModel.gauthLoginUrl)
 * in a web view; when the page redirects with a `code` query parameter the code is handed to
 * AuthViewModel.submitGauthCode, and the screen closes once the sign-in has completed or failed.
 * Started by the splash screen (with the route to open afterwards in the "Route" extra) and by
 * the Luna auth callback (with "USER_AUTH_CLICK"). Closed, the sign-in has failed.
 */
class AuthLauncherActivity : AppCompatActivity() {

    private val viewModel: AuthViewModel by viewModel()
    private val lunaSdk: LunaSdk by inject()
    private lateinit var binding: ActivityWebViewBinding
    private val disposables = CompositeDisposable()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.webViewModalToolbar.setNavigationIcon(R.drawable.ic_sign_in_close)
        binding.webViewModalToolbar.setNavigationContentDescription(R.string.close)
        binding.webViewModalToolbar.setNavigationOnClickListener { viewModel.postAuthState(AuthStatus.AuthFailed) }

        binding.webView.settings.javaScriptEnabled = true
        // The String form is the one every API level calls (the request form hands on to it).
        binding.webView.webViewClient = object : WebViewClient() {
            @Deprecated("Called on every API level")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
                url?.let { handleRedirect(Uri.parse(it)) } ?: false
        }
        // The code traded for the user's token signs the user in: the sign-in has completed.
        lunaSdk.authFeature.observeAuthState().observeOn(AndroidSchedulers.mainThread())
            .subscribe { state -> if (state.isLoggedIn && viewModel.loginInProgress) viewModel.handleLoginStatus(LoginResult.Success) }
            .addTo(disposables)

        viewModel.gauthLoginUrl.observe(this) { url ->
            if (url.isNotEmpty()) binding.webView.loadUrl(url)
        }
        viewModel.authState.observe(this) { status ->
            when (status) {
                AuthStatus.AuthCompleted -> finishAuth(completed = true)
                AuthStatus.AuthFailed, is AuthStatus.AuthInteractionClientError -> finishAuth(completed = false)
                else -> Unit
            }
        }
    }

    /** A redirect carrying the provider's code ends the web part of the sign-in. */
    private fun handleRedirect(uri: Uri): Boolean {
        val code = uri.getQueryParameter(CODE_PARAM) ?: return false
        viewModel.loginInProgress = true
        viewModel.submitGauthCode(code)
        return true
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    private fun finishAuth(completed: Boolean) {
        setResult(if (completed) RESULT_OK else RESULT_CANCELED)
        // Opened from the splash screen, the app goes on to its main screen either way.
        if (intent.hasExtra(EXTRA_ROUTE)) lunaSdk.startMainActivity(this)
        finish()
    }

    companion object {
        const val EXTRA_ROUTE = "Route"
        private const val CODE_PARAM = "code"
    }
}
