/*
 * Feature that registers the configured page and component factories with their abstract factories
 * and forwards pagination and refresh settings to the repository. configure must run for
 * registration to happen. Setting the pagination config also updates the repository's page size.
 */
package com.veltavo.luna.templateengine

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.features.Feature

/**
 * Configured with a [Config] object, which registers the [PageFactory] and [ComponentFactory] classes it holds.
 */
class TemplateEngineFeature(
    private val pageAbstractFactory: PageAbstractFactory,
    private val componentAbstractFactory: ComponentAbstractFactory,
    private val sonicRepository: LunaSonicRepository
) : Feature<TemplateEngineFeature.Config>() {

    data class Config(
        val templateEngineFactories: TemplateEngineFactories,
        val pageRefreshStrategy: PageRefreshStrategy
    )

    enum class PageRefreshStrategy {
        WHOLE_PAGE,
        SELECTED_COMPONENTS
    }

    /**
     * Registers the factories of the given [Config] with [pageAbstractFactory] and [componentAbstractFactory].
     */
    override fun configure(config: Config) {
        super.configure(config)
        // Page factories are registered before component factories, each list in its own order.
        val templateEngineFactories = config.templateEngineFactories
        templateEngineFactories.pageFactories.forEach {
            pageAbstractFactory.registerFactory(factory = it)
        }
        templateEngineFactories.componentFactories.forEach {
            componentAbstractFactory.registerFactory(factory = it)
        }
    }

    /**
     * Each assignment pushes itemsSize to the repository page size before storing the value; a
     * null config clears the page size to null.
     */
    var paginationConfig: PageItemsPaginationConfig? = null
        /**
         * Renaming the JVM setter avoids a signature clash with setPaginationConfig, which takes
         * the same parameter type.
         */
        @JvmName("assignPaginationConfig")
        set(value) {
            sonicRepository.pageSize = value?.itemsSize
            field = value
        }

    fun setPaginationConfig(config: PageItemsPaginationConfig?) {
        paginationConfig = config
    }

    data class PageItemsPaginationConfig(
        val itemsSize: Int?,
        val paginationOffsetFromBottom: Int?,
    )

    /**
     * Delegates straight to the refresh controller of the repository's client.
     */
    fun setRefreshEnabled(isEnabled: Boolean) = sonicRepository.getSonicClient().refreshController.setRefreshEnabled(isEnabled)

}
