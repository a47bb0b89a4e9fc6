/*
 * Koin factory that, when invoked, resolves a PartnerAttributesViewModel from the given scope with
 * the optional qualifier and parameters, typed only as Any.
 */
package com.veltavo.tve.presentation.activities

import com.veltavo.tve.presentation.PartnerAttributesViewModel
import org.koin.core.scope.Scope

class AuthLauncherKoinFactory(
    private val scope: Scope,
    private val qualifier: org.koin.core.qualifier.Qualifier?,
    private val parameters: org.koin.core.parameter.ParametersDefinition?,
) : () -> Any {

    override fun invoke(): Any =
        scope.get<Any>(PartnerAttributesViewModel::class, qualifier, parameters)
}
