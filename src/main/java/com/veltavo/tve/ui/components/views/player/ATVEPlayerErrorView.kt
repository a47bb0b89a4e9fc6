/*
 * Maps player error codes to the title, message and action button shown on screen, and reports
 * each shown error. showMessage sends a code to one show*Error method, which fills the bound views
 * and then passes the same resolved strings and an ErrorCategory to showError for reporting. The
 * overrides showButton and setupButtonClickListener group codes the same way to set button
 * visibility, text and click behaviour. Login state is read from the injected LunaConfigUseCase on
 * every isUserLoggedIn call, so the non-entitled case decides its button from the current state
 * each time it is drawn.
 */
package com.veltavo.tve.ui.components.views.player

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.StringRes
import com.veltavo.common.getActivity
import com.veltavo.errors.ErrorView
import com.veltavo.luna.features.LoginFeature
import com.veltavo.luna.presentation.viewmodel.ViewModelState
import com.veltavo.tve.databinding.PlayerErrorViewBinding
import com.veltavo.tve.domain.usecases.LunaConfigUseCase
import com.veltavo.tve.ui.components.utils.ErrorCategory
import com.veltavo.tve.ui.components.utils.ErrorReporter
import com.welrevel.watcher.R
import org.koin.core.KoinComponent
import org.koin.core.inject

class ATVEPlayerErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ErrorView(context, attrs, defStyleAttr), KoinComponent {
    /**
     * Bound to this view's own children on first access rather than at construction.
     */
    private val binding by lazy { PlayerErrorViewBinding.bind(this) }
    /**
     * Resolved through Koin on first use, like callbackHandler below.
     */
    private val getUserLoginStateUseCase by inject<LunaConfigUseCase>()
    private val callbackHandler by inject<LoginFeature.AuthCallbackHandler>()

    override fun showMessage(message: String, errorCode: String) {
        // Three codes share the network handling, and any unlisted code, including an empty one,
        // falls through to the generic error.
        when (errorCode) {
            "network.error", "11000", "30004" ->
                showNetworkError(errorCode)
            "10000" ->
                showNonEntitledError(errorCode)
            "not.found" ->
                showNotFoundError(errorCode)
            "access.denied.missingpackage" ->
                showAuthenticationError(errorCode)
            "concurrentstreams.exceeded" ->
                showConcurrentStreamsError(errorCode)
            "access.denied.geoblocked" ->
                showGeoBlockingError(errorCode)
            else ->
                showGenericError(errorCode)
        }
    }

    override fun setupButtonClickListener(errorCode: String) {
        when (errorCode) {
            "10000" -> {
                binding.castButton.apply {
                    // Only a logged-in user gets the provider-linking action; everyone else gets
                    // the base class's listener for this code.
                    if (isUserLoggedIn()) {
                        setOnClickListener {
                            // Starts the auth flow from the Idle state with this view's context.
                            callbackHandler.onAuthRequest(context, ViewModelState.Idle)
                        }
                    } else {
                        // This super call, though inside the apply lambda, targets ErrorView's
                        // implementation of this method.
                        super.setupButtonClickListener(errorCode)
                    }
                }
            }

            "not.found",
            "concurrentstreams.exceeded",
            -> {
                binding.castButton.apply {
                    setOnClickListener {
                        // Closes the hosting activity; if getActivity finds none, the click does
                        // nothing.
                        getActivity()?.finish()
                    }
                }
            }
            else ->
                super.setupButtonClickListener(errorCode)
        }
    }

    override fun showButton(show: Boolean, errorCode: String) {
        // Each branch sets the title and message again together with the button state, so the text
        // matches the code even when only this hook runs.
        when (errorCode) {
            "network.error", "11000", "30004" -> {
                super.showButton(false, errorCode)
                setTitle(R.string.player_network_error_title)
                setErrorMessage(R.string.player_network_error_message)
            }
            "10000" -> {
                // For example, a logged-out user gets false here and the cast button is GONE
                // below, so no linking action is offered.
                super.showButton(isUserLoggedIn(), errorCode)
                setTitle(R.string.player_error_not_found_title)
                setErrorMessage(R.string.player_non_entitled_video_error_message)
                binding.castButton.apply {
                    text = context.getString(R.string.link_tv_provider)
                    visibility = if (isUserLoggedIn()) View.VISIBLE else View.GONE
                }
            }
            "not.found" -> {
                super.showButton(false, errorCode)
                setTitle(R.string.player_error_not_found_title)
                setErrorMessage(R.string.player_error_not_found)
            }
            "access.denied.missingpackage" -> {
                super.showButton(false, errorCode)
                setTitle(R.string.player_error_not_found_title)
                setErrorMessage(R.string.player_error_login_message)
            }
            "concurrentstreams.exceeded" -> {
                // This branch never calls super.showButton; setButtonText makes the cast button
                // visible and gives it focus instead.
                setTitle(R.string.player_error_concurrent_streams_title)
                setErrorMessage(R.string.player_error_concurrent_streams_message)
                setButtonText(R.string.ok_button_text)
            }
            "access.denied.geoblocked" -> {
                super.showButton(false, errorCode)
                // Only the title is set here, so the message view keeps whatever text it held
                // before.
                setTitle(R.string.player_error_geo_blocking_message)
            }

            else -> {
                // Only unlisted codes pass the caller's show flag through unchanged.
                super.showButton(show, errorCode)
                setTitle(R.string.player_error_title)
                setErrorMessage(R.string.player_error_generic)
            }
        }
    }

    private fun setButtonText(@StringRes stringRes: Int) {
        binding.castButton.apply {
            visibility = VISIBLE
            text = context.getString(stringRes)
            // Focus moves to the button so the OK action is selected right away.
            requestFocus()
        }
    }

    private fun setTitle(@StringRes titleRes: Int?) = with(binding) {
        // A null resource sets the title text to null, which clears it.
        title.text = titleRes?.let { context.getString(it) }
    }

    private fun setErrorMessage(@StringRes messageRes: Int) = with(binding) {
        message.text = message.context.getString(messageRes)
    }

    fun showGenericError(errorCode: String) {
        setTitle(R.string.player_error_title)
        setErrorMessage(R.string.player_error_generic)
        // The same resources are resolved again as plain strings, because the reporter takes text
        // rather than resource ids.
        val title = context.getString(R.string.player_error_title)
        val message = context.getString(R.string.player_error_generic)
        showError(errorCode, title, message, ErrorCategory.PLAYBACK)
    }

    fun showNotFoundError(errorCode: String) {
        setTitle(R.string.player_error_not_found_title)
        setErrorMessage(R.string.player_error_not_found)
        val title = context.getString(R.string.player_error_not_found_title)
        val message = context.getString(R.string.player_error_not_found)
        showError(errorCode, title, message, ErrorCategory.PLAYBACK)
    }

    fun showNonEntitledError(errorCode: String) {
        setTitle(R.string.player_error_not_found_title)
        setErrorMessage(R.string.player_non_entitled_video_error_message)
        binding.castButton.apply {
            text = context.getString(R.string.link_tv_provider)
            visibility = if (isUserLoggedIn()) View.VISIBLE else View.GONE
        }
        val title = context.getString(R.string.player_error_not_found_title)
        val message = context.getString(R.string.player_non_entitled_video_error_message)
        // Reported as AUTHORIZATION, while the missing-package case is reported as AUTHENTICATION.
        showError(errorCode, title, message, ErrorCategory.AUTHORIZATION)
    }

    fun showNetworkError(errorCode: String) {
        // Only this case hides the back button.
        binding.errorBackButton.visibility = GONE
        setTitle(R.string.player_network_error_title)
        setErrorMessage(R.string.player_network_error_message)
        val title = context.getString(R.string.player_network_error_title)
        val message = context.getString(R.string.player_network_error_message)
        showError(errorCode, title, message, ErrorCategory.NETWORKCONNECTION)
    }

    fun showAuthenticationError(errorCode: String) {
        setTitle(R.string.player_error_not_found_title)
        setErrorMessage(R.string.player_error_login_message)
        val title = context.getString(R.string.player_error_not_found_title)
        val message = context.getString(R.string.player_error_login_message)
        showError(errorCode, title, message, ErrorCategory.AUTHENTICATION)
    }

    fun showConcurrentStreamsError(errorCode: String) {
        setTitle(R.string.player_error_concurrent_streams_title)
        setErrorMessage(R.string.player_error_concurrent_streams_message)
        setButtonText(R.string.ok_button_text)
        val title = context.getString(R.string.player_error_concurrent_streams_title)
        val message = context.getString(R.string.player_error_concurrent_streams_message)
        showError(errorCode, title, message, ErrorCategory.CONCURRENTSTREAMLIMIT)
    }

    fun showGeoBlockingError(errorCode: String) {
        setTitle(R.string.player_error_geo_blocking_message)
        val title = context.getString(R.string.player_error_geo_blocking_message)
        // The same string is reported as both title and message.
        val message = context.getString(R.string.player_error_geo_blocking_message)
        showError(errorCode, title, message, ErrorCategory.NETWORKCONNECTION)
    }

    fun showError(
        errorCode: String,
        title: String,
        message: String,
        category: ErrorCategory,
    ) {
        // A new reporter is created for each report; nothing is kept between errors.
        val errorReporter = ErrorReporter()
        errorReporter.reportPlayerError(errorCode, title, message, category)
    }

    fun isUserLoggedIn() =
        getUserLoginStateUseCase.getPlayerConfig().isLoggedIn

    companion object
}
