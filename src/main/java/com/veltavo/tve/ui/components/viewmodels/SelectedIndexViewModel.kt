/*
 * Holds one mutable selected index, starting at zero, in a ViewModel.
 */
package com.veltavo.tve.ui.components.viewmodels

import androidx.lifecycle.ViewModel

class SelectedIndexViewModel : ViewModel() {
    var selectedIndex: Int = 0

    companion object
}
