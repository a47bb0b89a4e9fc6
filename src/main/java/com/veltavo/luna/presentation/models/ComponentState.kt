package com.veltavo.luna.presentation.models

/**
 * The data state of a component, see [com.veltavo.luna.ComponentState].
 */
typealias ComponentState = com.veltavo.luna.ComponentState
