package com.veltavo.luna.mobile.presentation.viewmodel

/**
 * A key pressed on the device, by its Android key code.
 */
data class KeyPressEvent(val keyCode: Int)
