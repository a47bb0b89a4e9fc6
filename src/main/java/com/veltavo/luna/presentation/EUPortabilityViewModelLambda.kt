/*
 * A function object that, when invoked, gets the EuPortabilityViewModel from Koin for the owner's
 * view model store, using the stored qualifier and parameters.
 */
package com.veltavo.luna.presentation

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.veltavo.luna.presentation.viewmodel.EuPortabilityViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class EUPortabilityViewModelLambda(
    val owner: LifecycleOwner,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?,
) : () -> ViewModel {
    public override fun invoke(): ViewModel {
        // The owner must also be a ViewModelStoreOwner, or this cast throws ClassCastException.
        return (owner as ViewModelStoreOwner).getViewModel(EuPortabilityViewModel::class, qualifier, parameters)
    }
}
