package com.veltavo.luna.presentation

/**
 * An activity told when a page backstack changes.
 */
interface BackstackChangeListener {
    fun onBackstackChanged()
}
