package com.veltavo.tve.presentation.activities

import com.veltavo.tve.presentation.PartnerAttributesViewModel
import org.koin.core.scope.a

/**
 * Each call resolves PartnerAttributesViewModel from scope. The result is typed Any, so callers
 * cast it.
 */
class AuthLauncherKoinFactory(
    private val scope: a,
    private val qualifier: org.koin.core.qualifier.a?,
    private val parameters: (() -> Any)?,
) : () -> Any {

    override fun invoke(): Any =
        scope.e(PartnerAttributesViewModel::class, qualifier, parameters)
}
