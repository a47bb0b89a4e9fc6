package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.SComponent
import java.io.Serializable

/**
 * The component a collection asks to be rendered with. [id] is the component type that selects
 * the factory and [element] the template name within it.
 */
data class Component(
    val id: String?,
    val element: String?,
    val collections: List<DataField>,
    val parameters: Map<String, String>?,
    val refreshKey: String?
) : Serializable {

    val type: String get() = id.orEmpty()

    val name: String get() = element ?: id.orEmpty()

    val filterItems: List<DataField> get() = collections

    companion object {
        fun fromComponent(component: SComponent?): Component? = component?.let {
            Component(
                id = it.id,
                element = it.templateId,
                collections = emptyList(),
                parameters = null,
                refreshKey = null
            )
        }
    }
}
