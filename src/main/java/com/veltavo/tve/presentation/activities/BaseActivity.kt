package com.veltavo.tve.presentation.activities

/**
 * The screens that track their loading use the screen-load activity.
 */
typealias BaseActivity = ScreenLoadActivity
