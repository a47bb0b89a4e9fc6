package com.veltavo.tve.presentation

/**
 * A screen that shows progress while a My List change is being saved.
 */
interface BaseCardWidget {
    fun hideProgress()
}
