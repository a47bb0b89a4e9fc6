package com.veltavo.cast.skipsection

import org.json.JSONObject

/**
 * The receiver's skip commands, as messages on the app's cast channel.
 */
internal object SkipSectionMessages {
    fun skipIntro(): String = JSONObject().put("type", "SKIP_INTRO").toString()

    fun skipRecap(): String = JSONObject().put("type", "SKIP_RECAP").toString()
}
