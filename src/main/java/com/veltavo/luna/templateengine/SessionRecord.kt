package com.veltavo.luna.templateengine

import java.io.Serializable

/**
 * Names the session a page is opened in, e.g. the title of a modal flow.
 */
data class SessionRecord(val name: String) : Serializable
