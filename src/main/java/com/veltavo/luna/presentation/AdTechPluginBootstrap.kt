package com.veltavo.luna.presentation

/**
 * Marks an activity that plays video with the ad-tech player plugins.
 */
interface AdTechPluginBootstrap
