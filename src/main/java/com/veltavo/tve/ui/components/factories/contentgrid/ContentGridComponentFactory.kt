/*
 * Creates ContentGridComponent instances under the "content-grid" factory key, each sharing the
 * factory's context, and reports every template as supported except CIRCLE, which depends on the
 * hub configuration.
 */
package com.veltavo.tve.ui.components.factories.contentgrid

import android.content.Context
import com.veltavo.luna.templateengine.BaseComponentFactory
import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.tve.domain.usecases.ConfigManager
import org.koin.core.KoinComponent
import org.koin.core.inject

class ContentGridComponentFactory(private val context: Context) : BaseComponentFactory("content-grid"), KoinComponent {
    private val hubUseCase: ConfigManager by inject()
    override fun createComponent(templateId: String): BaseComponentTemplate {
        return ContentGridComponent(templateId, context)
    }

    override fun isTemplateSupported(templateId: String): Boolean {
        return isTemplateEnabled(templateId)
    }

    private fun isTemplateEnabled(templateId: String): Boolean {
        // CIRCLE is supported only when getNetworkHubRail returns a rail whose enabled flag is
        // true; a null rail or null flag means unsupported.
        return if (templateId == ContentGridType.CIRCLE.label) {
            hubUseCase.getNetworkHubRail()?.enabled == true
        } else {
            true
        }
    }
}
