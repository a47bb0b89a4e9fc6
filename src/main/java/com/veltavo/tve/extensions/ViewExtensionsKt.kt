/*
 * View helpers that set a full-screen toggle's description, a rounded solid background, and a
 * TextView's text with matching description, announcement, color and pixel size.
 */
package com.veltavo.tve.extensions

import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import com.welrevel.watcher.R

fun View.setFullScreenContentDescription(isFullScreen: Boolean) {
    contentDescription = context.resources.getString(
        when {
            // The description names the opposite of the current state: in full screen it uses the
            // off string.
            isFullScreen -> R.string.full_screen_off_acc_name
            else -> R.string.full_screen_on_acc_name
        }
    )
}

fun View.setRoundedBackground(@ColorInt backgroundColor: Int, cornerRadius: Float) {
    val shapeDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(backgroundColor)
        this.cornerRadius = cornerRadius
    }
    background = shapeDrawable
}

fun TextView.setAccessibleText(message: String, @ColorInt textColor: Int, textSize: Float) {
    // Text is set first so the description and the announcement read the same value.
    this.text = message
    contentDescription = this.text
    announceForAccessibility(this.text)
    setTextColor(textColor)
    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
}
