package com.veltavo.tve.ui.components.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.veltavo.common.getActivity
import com.veltavo.tve.extensions.inflateChild
import com.veltavo.tve.extensions.setAccessibleText
import com.veltavo.tve.extensions.setRoundedBackground
import com.welrevel.watcher.R

/**
 * A view that popup over the activity when there is an application event/error to notify the user.
 *
 * @constructor
 * @param context - The activity we are toasting from
 * @param toastMessage - The message to be displayed in the toast
 * @param textSize - The text size for the toast message
 * @param textColor - The text color for the toast message
 * @param iconResId - The source of the icon
 * @param iconSize - The size of the icon (has defaulted)
 * @param iconTint - The tint for the icon (has defaulted)
 * @param iconPosition - The position of the icon in the toast (has defaulted)
 * @param backgroundColor - The background color for the toast (has defaulted)
 * @param persistent - true == toast will persist until manually removed, false, will auto dismiss
 * @param onDismiss - callback for when the toast is dismissed
 * @param duration - duration to display the toast if not marked persistent
 */
class CustomToast(
    val context: Context,
    val toastMessage: String,
    val textSize: Float = context.resources.getDimension(R.dimen.text_size_h5),
    val textColor: Int = ContextCompat.getColor(context, R.color.black),
    val iconResId: Int? = null,
    val iconSize: Int = 0,
    val iconTint: Int = ContextCompat.getColor(context, R.color.black),
    val iconPosition: ToastPosition = ToastPosition.START_POSITION,
    val backgroundColor: Int = ContextCompat.getColor(context, R.color.white),
    val cornerRadius: Float = context.resources.getDimension(R.dimen.grid_32),
    val delimiterText: String = "",
    val gravity: Int = Gravity.TOP,
    val persistent: Boolean = false,
    val onDismiss: ((Boolean) -> Unit)? = null,
    val duration: Long = DELAY_TOAST_TIME,
) : LifecycleObserver {
    /**
     * Picks which text view holds the message relative to the icon. It has no effect when
     * iconResId is null.
     */
    enum class ToastPosition {
        START_POSITION,
        MIDDLE_POSITION,
        END_POSITION,
    }

    private companion object {
        private const val DELAY_TOAST_TIME = 3500L

        /** The toast shown last, cleared when its host is destroyed. */
        var currentToast: CustomToast? = null
    }

    /** Set while the toast waits for a press; hide() clears it. */
    private var isReady = false

    /**
     * Bound to the main looper, so the delayed dismissal runs on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())

    private val layout: LinearLayout = LinearLayout(context)
    private val popupLazy = lazy {
        PopupWindow(
            layout,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
    }

    val popup: PopupWindow by popupLazy

    /**
     * One stored Runnable, so removeCallbacks in onDestroy cancels exactly the dismissal that
     * fadeIn posted.
     */
    val dismissRunnable = Runnable {
        dismissAndNotify()
    }

    init {
        // When the activity is not a LifecycleOwner this is null, the call below is skipped and
        // onDestroy cleanup never runs.
        val owner = context.getActivity() as? LifecycleOwner
        // Registers this toast as an observer of the host's lifecycle
        owner?.lifecycle?.addObserver(this)
    }

    fun hide() {
        isReady = false
        handler.removeCallbacks(dismissRunnable)
        (context.getActivity() as? LifecycleOwner)?.lifecycle?.removeObserver(this)
        popup.dismiss()
    }

    /**
     * Dismissing first lets a repeat call show the toast again, because showAtLocation does
     * nothing while the popup is already showing.
     */
    fun showToast() {
        popup.dismiss()
        handler.removeCallbacks(dismissRunnable)
        (context.getActivity() as? LifecycleOwner)?.lifecycle?.addObserver(this)
        layout.inflateChild(R.layout.layout_custom_toast)

        layout.setRoundedBackground(
            backgroundColor,
            cornerRadius,
        )

        showPopup()
        populateViews()
        fadeIn(layout)
    }

    fun showPopup() {
        popup.apply {
            animationStyle = R.style.ToastAnimation
            contentView = layout
            // The y offset of grid_16 pixels is measured from the edge chosen by gravity, which is
            // TOP by default.
            showAtLocation(
                layout,
                gravity,
                0,
                context.resources.getDimensionPixelSize(R.dimen.grid_16),
            )
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private fun populateViews() {
        val toastLayout = layout.findViewById<LinearLayout>(R.id.toastLayout)
        val startToastText = layout.findViewById<TextView>(R.id.startToastMessage)
        val icon = layout.findViewById<ImageView>(R.id.toastImage)
        val endToastText = layout.findViewById<TextView>(R.id.endToastMessage)

        toastLayout.setRoundedBackground(
            backgroundColor,
            cornerRadius,
        )
        // Without an icon, the whole message always goes to the start view and the icon view is
        // left as inflated.
        if (iconResId != null) {
            when (iconPosition) {
                ToastPosition.START_POSITION -> {
                    // START_POSITION puts the text in the end view so the icon comes first.
                    // END_POSITION does the reverse.
                    endToastText.setAccessibleText(toastMessage, textColor, textSize)
                }

                ToastPosition.MIDDLE_POSITION -> {
                    // The message is split only when the delimiter is non-empty and present.
                    // Otherwise neither text view is filled. For example, "Saved|Undo" with "|"
                    // gives "Saved" and "Undo". Text after a second delimiter is dropped.
                    if (delimiterText.isNotEmpty() && toastMessage.contains(delimiterText)) {
                        val split = toastMessage.split(delimiterText)
                        startToastText.setAccessibleText(split[0], textColor, textSize)
                        endToastText.setAccessibleText(split[1], textColor, textSize)
                    }
                }

                ToastPosition.END_POSITION -> {
                    startToastText.setAccessibleText(toastMessage, textColor, textSize)
                }
            }
            styleIcon(icon)
        } else {
            startToastText.setAccessibleText(toastMessage, textColor, textSize)
        }
    }

    private fun styleIcon(imageView: ImageView) {
        iconResId?.let {
            imageView.setImageResource(it)
        }
        imageView.apply {
            visibility = View.VISIBLE
            setColorFilter(iconTint, PorterDuff.Mode.MULTIPLY)
            // Zero keeps the size from the layout.
            if (iconSize != 0) {
                layoutParams.width = iconSize
                layoutParams.height = iconSize
            }
        }
    }

    private fun fadeIn(view: View?) {
        view?.apply {
            alpha = 0f
            animate()
                .setDuration(300)
                .alpha(1f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // The dismiss timer starts only after the 300 ms fade ends, so by default
                        // a toast shows for about 300 + 3500 = 3800 ms.
                        if (!persistent) {
                            this@CustomToast.handler.postDelayed(dismissRunnable, duration)
                        }
                    }
                })
        }
    }

    private fun dismissAndNotify() {
        // Read before hide(), because hide() calls setReady(false).
        val wasPressed = isReady
        hide()
        onDismiss?.invoke(wasPressed)
    }

    /**
     * Cleanup when the host activity is destroyed.
     */
    @Suppress("UNUSED")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Cancels a pending auto-dismiss so it cannot fire after the host is destroyed.
        handler.removeCallbacks(dismissRunnable)
        popup.dismiss()

        // If this was the currently displaying toast, clear it
        if (this == currentToast) {
            currentToast = null
        }
    }
}
