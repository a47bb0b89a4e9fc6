package com.veltavo.luna.presentation

import android.content.Context
import android.util.AttributeSet

/**
 * Toolbar for modal activities.
 *
 * @param context: Context
 * @param attrs: AttributeSet
 * @param defStyleAttr: int
 */
public open class LunaModalActivityToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LunaActivityToolbarBase(context, attrs, defStyleAttr)
