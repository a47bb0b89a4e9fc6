/*
 * Exposes the page refresh strategy from the template engine feature's configuration to its
 * callers.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.templateengine.TemplateEngineFeature

class TemplateEngineUseCase(
    private val templateEngineFeature: TemplateEngineFeature
) {

    fun getFeatureConfig() =
        templateEngineFeature.config.pageRefreshStrategy
}
