/*
 * Shows a short toast by default; pass Toast.LENGTH_LONG for a long one.
 */
package com.veltavo.luna.utils

import android.content.Context
import android.widget.Toast

object ToastHelper {
    fun show(context: Context, text: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(context, text, duration).show()
    }
}
