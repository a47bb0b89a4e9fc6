/*
 * Supplies the mobile backstack holder, which plugs a new LunaPageLoaderFragment in as its page
 * loader.
 */
package com.veltavo.luna.mobile.presentation

import com.veltavo.luna.presentation.LunaBaseBackstackHolderFragment

class LunaBackstackHolderFragment: LunaBaseBackstackHolderFragment() {

    /**
     * Create a PageLoaderFragment.
     */
    override fun createPageLoader() = LunaPageLoaderFragment()
}
