/*
 * Two serializable singleton states, Idle and Ready, for a view model.
 */
package com.veltavo.luna.presentation.viewmodel

import java.io.Serializable

sealed class ViewModelState : Serializable {
    object Idle : ViewModelState()
    object Ready : ViewModelState()
}
