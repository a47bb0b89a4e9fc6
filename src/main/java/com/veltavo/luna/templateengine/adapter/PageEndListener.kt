package com.veltavo.luna.templateengine.adapter

/**
 * Told when the last component of a page has been shown.
 */
interface PageEndListener {
    fun onPageEnd()
}
