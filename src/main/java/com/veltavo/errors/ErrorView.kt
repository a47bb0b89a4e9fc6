/*
 * A ConstraintLayout error panel that shows a message, a formatted error code, support text, a
 * tinted icon and retry, back or cast buttons, and forwards their clicks to errorHandler.
 * showError is the entry point and runs the setup and show steps in a fixed order, because later
 * steps override the visibility and focus set by earlier ones. Child views are looked up lazily by
 * id, and most steps are open so subclasses can change them.
 */
package com.veltavo.errors

import android.content.Context
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.text.HtmlCompat
import com.veltavo.common.isTelevision
import com.veltavo.playerview.ViewMeasurer
import com.veltavo.videoplayer.ErrorColors
import com.veltavo.videoplayer.ErrorStrings
import com.veltavo.videoplayer.ErrorViewIds

open class ErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), ErrorDisplay {

    /**
     * Read at click time, not when the listeners are set, so it can be assigned or replaced after
     * showError.
     */
    open var errorHandler: ErrorHandler? = null

    /**
     * Each lookup runs once, on first access, and its result, null included, is kept; reading
     * these before the children exist leaves them null for good.
     */
    val icon: ImageView? by lazy { findViewById(ErrorViewIds.error_icon) }
    val backButton: View? by lazy { findViewById(ErrorViewIds.error_back_button) }
    val button: TextView? by lazy { findViewById(ErrorViewIds.error_button) }
    val castErrorButton: Button? by lazy { findViewById(ErrorViewIds.error_cast_button) }
    val messageText: TextView? by lazy { findViewById(ErrorViewIds.error_message) }
    val errorCodeText: TextView? by lazy { findViewById(ErrorViewIds.error_code) }
    val supportText: TextView? by lazy { findViewById(ErrorViewIds.error_support_text) }

    /**
     * Adjusts the incoming measure specs in onMeasure before the layout measures its children.
     */
    private val viewMeasurer: ViewMeasurer = ViewMeasurer(this)

    init {
        // Starts hidden; showError fills in content but does not change this view's own
        // visibility.
        visibility = View.GONE
    }

    /**
     * Fills the resource's format argument, so a code string such as 31403 is inserted into the
     * error-code template.
     */
    fun getFormattedString(resId: Int, argument: String): String {
        return context.getString(resId, argument)
    }

    fun getString(resId: Int): String = context.getString(resId)

    /**
     * Parses the string as HTML in compact mode so that links and simple markup in message and
     * support resources render as spans.
     */
    fun String.toSpanned(): Spanned = HtmlCompat.fromHtml(
        this,
        HtmlCompat.FROM_HTML_MODE_COMPACT
    )

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measureSpecs = viewMeasurer.measure(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(measureSpecs.width, measureSpecs.height)
    }

    override fun showError(
        messageResId: Int,
        isButtonVisible: Boolean,
        errorCode: String,
        showCastErrorButton: Boolean
    ) {
        // Listeners are set before any visibility change, so every button shown below is already
        // wired.
        setupButtonClickListener(errorCode)
        setupCastErrorButtonClickListener(errorCode)
        setupBackButtonClickListener(errorCode)
        showMessage(getString(messageResId), errorCode)
        showErrorCode(ErrorStrings.player_error_code, errorCode)
        showButton(isButtonVisible, errorCode)
        // Passes a resolved string, but the default implementation sets the cast text from the
        // resource itself.
        showCastErrorButton(resources.getString(ErrorStrings.player_error_cast))
        showSupportText(ErrorStrings.player_error_support, errorCode)
        updateIcon(isButtonVisible, errorCode)
        // Must run after showButton and showCastErrorButton, because it can hide the retry button
        // and take the focus that those earlier calls gave to other buttons.
        updateCastErrorButtonVisibility(showCastErrorButton, isButtonVisible, errorCode)
    }

    open fun showButton(show: Boolean, errorCode: String) {
        button?.also {
            it.visibility = if (show) View.VISIBLE else View.GONE
            it.text = getString(ErrorStrings.player_error_retry)
            // Focus is requested even when the button is hidden; the later cast-button step may
            // move focus again.
            it.requestFocus()
        }
    }

    open fun setupBackButtonClickListener(errorCode: String) {
        backButton?.setOnClickListener {
            errorHandler?.onBack()
        }
    }

    open fun setupButtonClickListener(errorCode: String) {
        button?.setOnClickListener {
            errorHandler?.onRetry()
        }
    }

    open fun setupCastErrorButtonClickListener(errorCode: String) {
        castErrorButton?.setOnClickListener {
            errorHandler?.onCastError()
        }
    }

    open fun showCastErrorButton(errorCode: String) {
        castErrorButton?.let {
            it.text = getString(ErrorStrings.player_error_cast)
            it.requestFocus()
        }
    }

    fun updateCastErrorButtonVisibility(
        showCastErrorButton: Boolean,
        showButton: Boolean,
        errorCode: String
    ) {
        // When cast is shown it replaces retry entirely, whatever showButton says, so only one
        // action button remains.
        if (showCastErrorButton) {
            button?.visibility = View.GONE
            castErrorButton?.apply {
                visibility = View.VISIBLE
                requestFocus()
            }
        } else {
            castErrorButton?.visibility = View.GONE
        }
    }

    open fun showErrorCode(error: Int, errorCode: String) {
        errorCodeText?.text = getFormattedString(error, errorCode)
    }

    open fun showMessage(message: String, errorCode: String) {
        // On a television context no movement method is set, so links stay plain text; elsewhere
        // LinkMovementMethod makes them tappable.
        messageText?.movementMethod = if (context.isTelevision()) null else LinkMovementMethod.getInstance()
        messageText?.text = message.toSpanned()
    }

    open fun updateIcon(isButtonVisible: Boolean, errorCode: String) {
        // A retryable error, signalled by a visible retry button, gets the retryable tint;
        // otherwise the default colour is used.
        val iconColor = if (isButtonVisible) ErrorColors.error_icon_retryable else ErrorColors.error_icon_default
        icon?.let {
            // Nothing is tinted if the icon or its drawable is missing.
            it.drawable?.let { drawable ->
                DrawableCompat.setTint(drawable, ContextCompat.getColor(context, iconColor))
            }
        }
    }

    open fun showSupportText(supportUrlResId: Int, errorCode: String) {
        supportText?.movementMethod = if (context.isTelevision()) null else LinkMovementMethod.getInstance()
        // The resource text is parsed as HTML so support links in it can be tapped where a
        // movement method is set.
        supportText?.text = context.getString(supportUrlResId).toSpanned()
    }
}
