/*
 * Mobile modal activity that creates a new LunaPageLoaderFragment as its page fragment on each
 * call.
 */
package com.veltavo.luna.mobile.presentation

import com.veltavo.luna.presentation.LunaModalActivityBase

open class LunaModalActivity: LunaModalActivityBase() {

    override fun createPageFragment(): LunaPageLoaderFragment {
        return LunaPageLoaderFragment()
    }
}
