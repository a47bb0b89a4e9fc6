/*
 * Builds the error overlay view for an ErrorState: it inflates the layout, maps the state through
 * ErrorMapper into title, message and button text, and wires the retry button to the caller's
 * handler. On television devices it also shows a help link taken from the features config, which
 * is fetched lazily through Koin. It sets those text views focusable only while accessibility is
 * enabled. Focus goes to the retry button unless AppConfig.skipInitialFocus is set.
 */
package com.veltavo.tve.presentation.factories

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import com.veltavo.luna.features.content.ErrorViewRenderer
import com.veltavo.luna.presentation.models.ErrorState
import com.veltavo.tve.AppConfig
import com.veltavo.tve.domain.usecases.ConfigManager
import com.veltavo.tve.presentation.utils.UiUtils
import com.veltavo.tve.ui.components.utils.helper.ErrorMapper
import com.veltavo.tve.utils.AccessibilityUtils
import com.welrevel.watcher.R
import org.koin.core.KoinComponent
import org.koin.core.inject

class ErrorOverlayFactory : ErrorViewRenderer, KoinComponent {

    /**
     * Resolved only on the first getUseCase call, which createView makes only on television
     * devices.
     */
    private val useCase: Lazy<ConfigManager> = inject()

    override fun createView(
        parent: ViewGroup,
        errorState: ErrorState,
        retryHandler: () -> Unit
    ): View {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false, so the caller must add the returned view; parent only supplies
        // layout params.
        val errorView = inflater.inflate(R.layout.tve_error_overlay, parent, false) as ViewGroup
        val title = errorView.findViewById<TextView>(R.id.error_title)!!
        val errorMessageTextView = errorView.findViewById<TextView>(R.id.error_message)!!
        val retryButton = errorView.findViewById<Button>(R.id.retry_button)!!
        val needHelpTextView = errorView.findViewById<TextView>(R.id.txtNeedHelp)!!
        val needHelpLinkTextView = errorView.findViewById<TextView>(R.id.needHelpLinkTxt)!!

        val viewModel = ErrorMapper().mapError(parent.context, errorState)

        // A null or empty title hides the view, so it takes no space.
        if (TextUtils.isEmpty(viewModel.title)) {
            title.visibility = View.GONE
        } else {
            title.visibility = View.VISIBLE
        }
        title.text = viewModel.title

        errorMessageTextView.text = viewModel.message
        retryButton.text = viewModel.buttonText

        // This support link should be visible only on tv
        if (UiUtils.isTelevision(parent.context)) {
            needHelpTextView.isVisible = true
            needHelpLinkTextView.isVisible = true
            // If the config, its urls or helpUrl is null, the link keeps the text from the layout.
            getUseCase().getFeaturesConfig()?.urls?.helpUrl?.let { needHelpLinkTextView.text = it }
        }

        retryButton.setOnClickListener { retryHandler() }

        // Skipping this leaves focus wherever the host places it.
        if (!AppConfig.skipInitialFocus) {
            retryButton.requestFocus()
        }
        // On TV the texts are focusable only while accessibility is enabled
        if (UiUtils.isTelevision(parent.context)) {
            AccessibilityUtils.isAccessibilityEnabled(parent.context).also { enabled ->
                errorMessageTextView.isFocusable = enabled
                title.isFocusable = enabled
                needHelpTextView.isFocusable = enabled
                needHelpLinkTextView.isFocusable = enabled
            }
        }

        // Unattached overlay; the retry listener keeps a reference to retryHandler.
        return errorView
    }

    fun getUseCase(): ConfigManager {
        return useCase.value
    }
}
