package com.veltavo.tve.presentation.activities

/**
 * Screens that report their screen views are screen-load activities.
 */
typealias ScreenTrackingActivity = ScreenLoadActivity
