package com.veltavo.luna.presentation

import android.content.Context
import android.util.AttributeSet

/**
 * The toolbar of the web sign-in activity.
 */
open class WebAuthToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LunaModalActivityToolbar(context, attrs, defStyleAttr)
