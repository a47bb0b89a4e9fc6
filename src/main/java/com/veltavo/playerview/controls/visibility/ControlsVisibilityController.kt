package com.veltavo.playerview.controls.visibility

/**
 * The main controls of the player.
 */
class ControlsVisibilityController : VisibilityController()
