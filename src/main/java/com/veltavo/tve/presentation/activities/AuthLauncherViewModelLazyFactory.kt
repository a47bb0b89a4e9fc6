package com.veltavo.tve.presentation.activities

import androidx.lifecycle.s0
import androidx.lifecycle.v
import com.veltavo.tve.presentation.viewmodel.AuthViewModel
import org.koin.androidx.viewmodel.ext.android.b

/**
 * Each call resolves AuthViewModel for owner. The qualifier and parameters may be null.
 */
class AuthLauncherViewModelLazyFactory(
    private val owner: v,
    private val qualifier: org.koin.core.qualifier.a?,
    private val parameters: (() -> Any)?,
) : () -> s0 {

    override fun invoke(): s0 =
        owner.b(AuthViewModel::class, qualifier, parameters)
}
