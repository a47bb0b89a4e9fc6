/*
 * Exposes one action that asks the injected ApplicationRestarter to restart the app.
 */
package com.veltavo.luna.presentation.viewmodel

import androidx.lifecycle.ViewModel
import com.veltavo.luna.utils.ApplicationRestarter

class RestartViewModel(private val applicationRestarter: ApplicationRestarter) : ViewModel() {

    fun restart() {
        applicationRestarter.restartApp()
    }
}
