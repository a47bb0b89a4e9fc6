package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The app's configuration, found by its alias: [config] holds the settings by name.
 */
@Type("config")
class SConfig {
    @Id
    var id: String? = null
    var alias: String? = null
    var name: String? = null
    var config: Map<String, Any?>? = null
}
