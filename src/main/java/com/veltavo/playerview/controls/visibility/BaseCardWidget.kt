package com.veltavo.playerview.controls.visibility

/**
 * The controls hidden while an ad card plays.
 */
class BaseCardWidget : VisibilityController()
