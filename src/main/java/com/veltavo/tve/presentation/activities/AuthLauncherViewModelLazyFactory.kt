/*
 * Deferred provider that, on each invoke, asks Koin for an AuthViewModel kept in the given owner's
 * ViewModelStore, so the instance lives as long as that store and not per call.
 */
package com.veltavo.tve.presentation.activities

import androidx.lifecycle.ViewModel
import androidx.lifecycle.LifecycleOwner
import com.veltavo.tve.presentation.viewmodel.AuthViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class AuthLauncherViewModelLazyFactory(
    private val owner: androidx.lifecycle.ViewModelStoreOwner,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?,
) : () -> ViewModel {

    override fun invoke(): ViewModel =
        owner.getViewModel(AuthViewModel::class, qualifier, parameters)
}
