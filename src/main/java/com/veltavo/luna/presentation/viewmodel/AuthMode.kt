package com.veltavo.luna.presentation.viewmodel

/**
 * The mode the web sign-in starts in is a [ViewModelState].
 */
typealias AuthMode = ViewModelState
